/*
 * Stores a checklist and an inspection in an in-memory Room database and loads both back, checking
 * that their nested parts survive. The repositories and their database helpers are wired by hand
 * with the generated member injectors rather than a dependency graph. Each store returns the
 * entity's id, then the test polls with a 10 second timeout until a row written by the store
 * appears, and only then loads the complete object. The checklist carries one category, one
 * criterion, two options and one number-typed free answer. The inspection links its parts by
 * entity id, 11 down to 12, 13, then 14 and 15, and answers the criterion with the option whose id
 * is 7001.
 */
package com.norrerex.app.core.domain

import androidx.room.Room
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.database.ChecklistDb
import com.norrerex.app.core.database.ChecklistDb_MembersInjector
import com.norrerex.app.core.database.InspectionDb
import com.norrerex.app.core.database.InspectionDb_MembersInjector
import com.norrerex.app.core.domain.checklist.ChecklistRepositoryImpl
import com.norrerex.app.core.domain.checklist.ChecklistRepositoryImpl_MembersInjector
import com.norrerex.app.core.domain.inspection.InspectionRepositoryImpl
import com.norrerex.app.core.domain.inspection.InspectionRepositoryImpl_MembersInjector
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistMeta
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChecklistInspectionStoreTest {

    @Test
    fun storesAChecklistAndAnInspectionAndLoadsThemBackWhole() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NorreRexDatabase::class.java).build()
        // ChecklistDb gets the database before it goes into the repository; the repository itself
        // is given the database on the next line.
        val checklists = ChecklistRepositoryImpl(ChecklistDb().also { ChecklistDb_MembersInjector.injectDb(it, db) })
        ChecklistRepositoryImpl_MembersInjector.injectDb(checklists, db)
        val inspections = InspectionRepositoryImpl()
        InspectionRepositoryImpl_MembersInjector.injectDb(inspections, db)
        // The inspection repository needs both the database and an InspectionDb that also holds
        // the database.
        InspectionRepositoryImpl_MembersInjector.injectInspectionDb(inspections, InspectionDb().also { InspectionDb_MembersInjector.injectDb(it, db) })

        val criterion = ChkCriterion(categoryId = 70, index = "0", criteria = "Floor clean?", id = 700,
            options = mutableListOf(ChkOption(700, "Yes", index = 1, id = 7001), ChkOption(700, "No", index = 0, id = 7000)),
            anyAnswers = mutableListOf(ChkAnyAnswer(700, 0, "Temperature", ChkAnyAnswerType.NUMBER, id = 7100)))
        val checklist = Checklist(id = 7, name = "Kitchen", meta = ChecklistMeta(7, 7),
            categories = mutableListOf(ChkCategory("Floors", 0, 7, id = 70, criteria = listOf(criterion))))
        // store returns the checklist's id, 7.
        assertEquals(7L, checklists.store(checklist))
        // The store runs in the background; the checklist meta row is its last insert.
        withTimeout(10_000) { while (db.checklistMetaDao().loadChecklistMeta(7) == null) delay(50) }
        // Cache cleared so loadComplete reads from the database and not from the object just
        // stored.
        checklists.clearCache()
        val chk = checklists.loadComplete(7)
        assertEquals("Kitchen", chk.name)
        val loadedCriterion = chk.categories.single().criteria.single()
        assertEquals("Floor clean?", loadedCriterion.criteria)
        // Inserted as Yes then No, loaded as No then Yes, which matches both their index and their
        // id in ascending order.
        assertEquals(listOf("No", "Yes"), loadedCriterion.options.map { it.label })
        assertEquals(ChkAnyAnswerType.NUMBER, loadedCriterion.anyAnswers.single().type)

        val inspection = Inspection(entityId = 11, checklistId = 7, buildingId = 3, insResult = mutableListOf(
            InsResult(chkcategoryId = 70, entityId = 12, inspectionEntityId = 11, insCriteria = mutableListOf(
                InsCriterion(questionId = 700, index = "0", displayIndex = "1", entityId = 13, insResultEntityId = 12,
                    insAnswers = mutableListOf(InsAnswer(selected = true, index = 1, questionOptionId = 7001, entityId = 14, groupIndex = 1)),
                    insAnyAnswers = mutableListOf(InsAnyAnswer(index = 0, anyId = 7100, value = "4.5", entityId = 15)))))))
        // store returns the inspection's entity id, 11; the loop below polls until load finds it.
        assertEquals(11L, inspections.store(inspection))
        withTimeout(10_000) { while (inspections.load(11) == null) delay(50) }
        val ins = inspections.loadComplete(11)
        val insCriterion = ins.insResult.single().insCriteria.single()
        assertEquals(7L, ins.checklistId)
        assertEquals(700L, insCriterion.questionId)
        // The selected answer keeps the option id 7001 and its group index 1.
        assertEquals(7001L, insCriterion.insAnswers.single { it.selected }.questionOptionId)
        assertEquals(1, insCriterion.insAnswers.single().groupIndex)
        assertEquals("4.5", insCriterion.insAnyAnswers.single().value)
        db.close()
    }
}
