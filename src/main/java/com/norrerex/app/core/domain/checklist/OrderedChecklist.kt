package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkMeasurement
import com.norrerex.app.model.ChkOption
import com.norrerex.app.util.deepCopy
import java.util.Collections

/**
 * Ordena sobre una copia profunda las opciones de cada pregunta, las medidas y las respuestas libres,
 * además de los criterios de cada categoría y las categorías entre sí.
 *
 * El ordenamiento se hace sincronizado sobre la lista de categorías de la copia.
 * Si no se puede copiar, se devuelve el checklist original.
 *
 * @param unorderedChecklist Checklist con las opciones de las preguntas desordenadas
 */
internal fun orderChecklist(
    unorderedChecklist: Checklist
): Checklist {
    // Stays null when deepCopy returns null, and the original is then returned unsorted.
    var copy: Checklist? = null
    deepCopy(unorderedChecklist)?.let {
        copy = it
        copy?.let { checklistToSort ->
            val categoriesToSort = checklistToSort.categories
            // Locks the copy's category list, not the input's, for the whole sort.
            synchronized(categoriesToSort) {
                for (category in categoriesToSort) {
                    val criteria = category.component6()
                    for (criterion in criteria) {
                        // Positional destructuring takes components 12, 13 and 15 as options,
                        // measurements and anyAnswers, so it depends on the property order of the
                        // criterion class.
                        val (
                            _, _, _, _, _, _, _, _, _, _, _,
                            options,
                            measurements,
                            _,
                            anyAnswers) = criterion
                        // Collections.sort sorts in place and is stable, so these lists must be
                        // mutable and ties keep their current order.
                        Collections.sort(options) { option, t1 ->
                            ChkOption.compareOption(option, t1)
                        }
                        Collections.sort(measurements) { measurement, t1 ->
                            ChkMeasurement.compareMeasurement(measurement, t1)
                        }
                        Collections.sort(anyAnswers) { answer, t1 ->
                            ChkAnyAnswer.compareAnyAnswer(answer, t1)
                        }
                    }
                    Collections.sort(criteria) { criterion, t1 ->
                        ChkCriterion.compareCriteria(criterion, t1)
                    }
                }
                Collections.sort(categoriesToSort) { category, t1 ->
                    ChkCategory.compareChkCategories(category, t1)
                }
            }
        }
    }
    return copy ?: unorderedChecklist
}
