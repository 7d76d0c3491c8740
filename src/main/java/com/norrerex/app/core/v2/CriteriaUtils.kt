/*
 * Builds the Android views for a criterion screen from a list of typed CriteriaItem entries, one
 * view per item in list order. createViewsFromCriteriaItems picks a builder by each item's integer
 * type and casts the item's data to the shape that builder needs. A parallel list from
 * createActionsFromCriteriaItems supplies the CriteriaViewActions callback by the same index, so
 * only interactive rows get listeners built from it and from fromPage. Option button groups take
 * one of two paths by API level: a CustomMaterialButtonToggleGroup above N_MR1, or a plain
 * LinearLayout whose buttons carry their own toggle action. Photo rows fill a nested adapter that
 * loads each image on a main-thread coroutine, and the trailing helpers map a status number to
 * drawable or color resources.
 */
package com.norrerex.app.core.v2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.model.PhotoItem
import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.criteria.view.CriteriaViewActions
import com.norrerex.app.criteria.view.CustomMaterialButtonToggleGroup
import com.norrerex.app.criteria.view.ExamplePhotosAdapter
import com.norrerex.app.criteria.view.ListViewUtils
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.Photo
import com.norrerex.app.util.IndicatorUtils
import com.norrerex.app.util.Utils
import com.norrerex.app.util.getColorCompat
import com.norrerex.app.util.inflate
import com.norrerex.app.util.setOnSafeClickListener
import com.norrerex.app.view.SpacesItemDecoration
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R

/**
 * Holds no mutable state; every builder gets the Context it inflates with as a parameter.
 */
object CriteriaUtilsKt {

    /**
     * Used as the spacer height when a spacer item's data is not an Int or createSpace is called
     * without a size. It is converted through Utils.sizeInDp before use.
     */
    private const val DEFAULT_SPACE = 16

    /**
     * The casts on data are unchecked, so an item whose data does not match its type throws
     * ClassCastException; only type 14 recovers from that. Types with no branch, for example 2, 4
     * or 21, become spacers. For example, types [0, 1, 99] give a header, a question and a 16-unit
     * spacer.
     */
    fun createViewsFromCriteriaItems(
        context: Context,
        items: List<CriteriaItem>,
        actions: CriteriaViewActions,
        fromPage: Int = 0
    ): List<View> {
        // Built once and read by the same index as items; map keeps the size and order, so
        // actionItems[position] always refers to the current item.
        val actionItems = createActionsFromCriteriaItems(items, actions)
        // mapIndexed provides the position that is both the index into actionItems and the
        // itemPosition passed to the option builders.
        return items.mapIndexed { position, criteriaItem ->
            when (criteriaItem.type) {
                0 -> createHeaderCriteriaView(
                    context,
                    criteriaItem.data as String
                )
                // The map's first key becomes the label and its value the criteria text.
                1 -> createQuestionView(
                    context,
                    criteriaItem.data as Map<String, String>
                )
                3 -> createQuestionExamplesView(
                    context,
                    criteriaItem.data as List<Photo>
                )
                // Type 22 is a tappable reference row that hands the whole ChkCriterion to its
                // click listener.
                22 -> createReferenceView(
                    context,
                    criteriaItem.data as ChkCriterion,
                    actionItems[position]
                )
                // Types 7 and 8 become option button groups; createOptionGroups treats 7 as
                // single-select, so 8 gives a multi-select group.
                7, 8 -> createOptionGroups(
                    context,
                    criteriaItem.data as List<OptionItem>,
                    criteriaItem.type,
                    position,
                    actionItems[position],
                    fromPage
                )
                // Types 19 and 20 become one tappable header that shows the current selection
                // instead of a row of buttons.
                19, 20 -> createOptionDropdownHeader(
                    context,
                    criteriaItem.data as List<OptionItem>,
                    criteriaItem.type,
                    position,
                    fromPage,
                    actionItems[position]
                )
                10 -> createFreeResponseText(
                    context,
                    criteriaItem.data as AnyAnswerItem,
                    actionItems[position],
                    fromPage
                )
                // The number builder takes fromPage before the action, unlike the text and date
                // builders; the arguments here follow its signature.
                11 -> createFreeResponseNumber(
                    context,
                    criteriaItem.data as AnyAnswerItem,
                    fromPage,
                    actionItems[position]
                )
                12 -> createFreeResponseDate(
                    context,
                    criteriaItem.data as AnyAnswerItem,
                    actionItems[position],
                    fromPage
                )
                16 -> createCommentView(
                    context,
                    criteriaItem.data as TextItem,
                    fromPage,
                    actionItems[position]
                )
                // For types 17 and 18, data is a string resource id, not literal text.
                17, 18 -> createPhotoCommentRequirementLabel(
                    context,
                    criteriaItem.data as Int
                )
                13 -> createPhotosView(
                    context,
                    criteriaItem.data as PhotoItem,
                    fromPage,
                    actionItems[position]
                )
                // Type 14 data may be a string resource id or a literal string; the Int cast is
                // tried first, and its ClassCastException sends a String to the label path.
                14 -> try {
                    createDefaultHeaderLabel(context, null, criteriaItem.data as Int)
                } catch (e: ClassCastException) {
                    createDefaultHeaderLabel(
                        context,
                        criteriaItem.data as String,
                        null
                    )
                }
                // Type 15 data is always used as literal text; no resource lookup happens.
                15 -> createDefaultDescriptionLabel(
                    context,
                    criteriaItem.data as String,
                    null
                )
                else -> createSpace(context, (criteriaItem.data as? Int) ?: DEFAULT_SPACE)
            }
        }
    }

    // Only interactive item types receive the actions callback
    private fun createActionsFromCriteriaItems(
        items: List<CriteriaItem>,
        actions: CriteriaViewActions
    ): List<CriteriaViewActions?> =
        items.map {
            // The result is the shared callback for interactive types and null for the rest, so
            // headers, labels and spacers never get listeners.
            when (it.type) {
                // Both branches return the same callback object.
                3,
                16,
                22,
                7,
                8,
                19,
                20 -> {
                    actions
                }
                10,
                11,
                12,
                13 -> {
                    actions
                }
                else -> null
            }
        }

    /**
     * When both are given, the resource id wins over the literal label.
     */
    fun createDefaultHeaderLabel(
        context: Context,
        label: String? = null,
        textResId: Int? = null
    ): View {
        val view: View = context.inflate(R.layout.default_header_label)

        val text = textResId?.let { context.getString(it) } ?: label

        view.findViewById<TextView>(R.id.tv).text = text

        return view
    }

    fun createDefaultDescriptionLabel(
        context: Context,
        label: String? = null,
        textResId: Int? = null
    ): View {
        // The inflated root must itself be a TextView, since it is cast directly instead of being
        // searched by id.
        val view: View = context.inflate(R.layout.default_description_label)

        val text = textResId?.let { context.getString(it) } ?: label

        (view as TextView).text = text

        return view
    }

    fun createHeaderCriteriaView(
        context: Context,
        name: String
    ): View {
        val view: View = context.inflate(R.layout.item_header_criteria)
        view.findViewById<TextView>(R.id.tvCategoryName).text = name
        return view
    }

    fun createQuestionView(
        context: Context,
        map: Map<String, String>
    ): View {
        val view: View = context.inflate(R.layout.item_question)
        // Throws if the map is empty; with more than one entry, only the first key in iteration
        // order is shown.
        val label = map.keys.toList()[0]
        val criteria = map[label]
        view.findViewById<TextView>(R.id.tvLabel).text = label
        view.findViewById<TextView>(R.id.tvCriteria).text = criteria
        return view
    }

    /**
     * A GridLayoutManager with span count 1 and horizontal orientation lays the example photos out
     * as a single scrolling row, 8 units apart.
     */
    fun createQuestionExamplesView(
        context: Context,
        examples: List<Photo>
    ): View {
        val view: View = context.inflate(R.layout.item_question_examples)
        val adapter = ExamplePhotosAdapter(context, examples, "example")
        view.findViewById<RecyclerView>(R.id.rvExamples).adapter = adapter
        GridLayoutManager(
            context,
            1,
            LinearLayoutManager.HORIZONTAL,
            false
        ).also { view.findViewById<RecyclerView>(R.id.rvExamples).layoutManager = it }
        view.findViewById<RecyclerView>(R.id.rvExamples)
            .addItemDecoration(SpacesItemDecoration(Utils.sizeInDp(context, 8)))

        // The indicator gets examples.size so that it has one mark per photo in the row.
        IndicatorUtils.initRecyclerView(
            view.findViewById(R.id.rvExamples),
            view.findViewById(R.id.containerIndicator),
            examples.size
        )
        return view
    }

    fun createReferenceView(
        context: Context,
        chkCriterion: ChkCriterion,
        action: CriteriaViewActions?
    ): View {
        // Reuses the photos container layout, only changing its title and icon.
        val view: View =
            context.inflate(R.layout.item_container_photos_2)
        // set references icon
        view.findViewById<TextView>(R.id.tvName).text = context.getString(R.string.tv_reference_information)
        view.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_description
            )
        )
        // action can be null for this type only if createActionsFromCriteriaItems changes; the
        // listener receives it as it is.
        view.setOnClickListener(ReferenceClickListener(action, chkCriterion))

        return view
    }

    /**
     * The option label is parsed as HTML, so markup in it is rendered instead of shown as text.
     */
    fun createOptionsView(
        context: Context,
        optionItem: OptionItem,
        isSingleSelect: Boolean,
        itemPosition: Int,
        action: CriteriaViewActions?,
        preOreoClickAction: (() -> Boolean)?,
        fromPage: Int
    ): MaterialButton {
        val btnView: MaterialButton =
            context.inflate(R.layout.option_single_select_2) as MaterialButton
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the single-argument
        // overload.
        btnView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(optionItem.option.label, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(optionItem.option.label)
        }
        // preOreoClickAction is null on the toggle-group path and set on the LinearLayout path, so
        // the listener receives both variants.
        btnView.setOnClickListener(
            OptionClickListener(
                preOreoClickAction,
                btnView,
                isSingleSelect,
                action,
                optionItem,
                fromPage
            )
        )
        btnView.isEnabled = optionItem.enabled
        return btnView
    }

    /**
     * The header shows the labels of the selected options joined by commas, for example "Yes, N/A"
     * when both are selected, or the select-answer hint when none are.
     */
    fun createOptionDropdownHeader(
        context: Context,
        optionItems: List<OptionItem>,
        type: Int,
        itemPosition: Int,
        fromPage: Int = 0,
        action: CriteriaViewActions?
    ): View {
        val view: View = context.inflate(R.layout.item_option_dropdown)

        val label = view.findViewById<TextView>(R.id.tvOptionDropdownTrigger)
        val values = optionItems.filter { it.insAnswer.selected }.map { it.option.label }
        if (values.isNotEmpty()) {
            label.text = values.joinToString(", ")
        } else {
            label.setText(R.string.hint_select_answer)
        }

        view.setOnClickListener(
            OptionDropdownHeaderClickListener(
                action,
                optionItems,
                type,
                itemPosition,
                fromPage,
                label
            )
        )

        // The enabled state comes only from the first option, so an empty list throws here.
        val isEnabled = optionItems[0].enabled
        if (!isEnabled) {
            // A disabled header removes its line limit so that the full selection stays readable.
            label.maxLines = Int.MAX_VALUE
        }
        view.isEnabled = isEnabled

        return view
    }

    /**
     * Multi-select rows show a CheckBox and single-select rows a plain TextView; the unused one is
     * GONE so that it takes no space.
     */
    fun createOptionDropdownView(
        context: Context,
        option: String,
        isMultiSelect: Boolean
    ): View {
        val view: View = context.inflate(R.layout.item_option_dropdown_item)

        if (isMultiSelect) {
            view.findViewById<CheckBox>(R.id.cbItem).text = option
            view.findViewById<CheckBox>(R.id.cbItem).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvItem).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tvItem).text = option
            view.findViewById<CheckBox>(R.id.cbItem).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvItem).visibility = View.VISIBLE
        }
        return view
    }

    fun createOptionGroups(
        context: Context,
        optionItems: List<OptionItem>,
        type: Int,
        itemPosition: Int,
        action: CriteriaViewActions?,
        fromPage: Int
    ): LinearLayout {
        // The margins and spacing go through Utils.sizeInDp: 16 on the sides and 12 below the
        // group.
        val sideMargin = Utils.sizeInDp(context, 16)
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        params.bottomMargin = Utils.sizeInDp(context, 12)
        // True for 7 or 19; from createViewsFromCriteriaItems only 7 and 8 arrive here, so 8 means
        // multi-select.
        val isSingleSelect = type == 7 ||
            type == 19
        params.marginStart = sideMargin
        params.marginEnd = sideMargin
        // Only API 26 and above use the toggle group; API 25 and below use the LinearLayout path.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            CustomMaterialButtonToggleGroup(context).apply {
                layoutParams = params
                orientation = LinearLayout.VERTICAL
                isSingleSelection = isSingleSelect
                optionItems.forEachIndexed { index, item ->
                    val isSelected = item.insAnswer.selected
                    val isEnabled = item.enabled

                    val button = createOptionsView(
                        context = context,
                        optionItem = item,
                        isSingleSelect = isSingleSelect,
                        itemPosition = itemPosition,
                        action = action,
                        preOreoClickAction = null,
                        fromPage = fromPage
                    )

                    // Each button's id is its index, which lets check(index) below and
                    // OptionGroupCheckedListener map a button back to its OptionItem.
                    button.id = index

                    // The tint uses the checked-color resource for the option's status color,
                    // while the old-style helper below uses the plain one.
                    val color = loadOptionButtonBackgroundColor(item.option.color)
                    val csl: ColorStateList = getColorStateList(context, color)
                    ViewCompat.setBackgroundTintList(button, csl)

                    // In this branch the version test cannot pass, so only options that are
                    // selected but disabled get their look set through ListViewUtils.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 || !isEnabled && isSelected) {
                        ListViewUtils.updateOptionButtonStatus(
                            button,
                            loadOptionButtonBackgroundColorOld(item.option.color),
                            isSelected
                        )
                    }
                    addView(button)
                }

                // Selected options are checked only after all buttons are added, because check
                // takes an id that must already be in the group.
                optionItems.mapIndexedNotNull { index, item ->
                    if (item.insAnswer.selected) {
                        index
                    } else {
                        null
                    }
                }.forEach {
                    check(it)
                }

                // The listener is added after the initial checks, so restoring saved selections
                // does not report them as new answers.
                addOnButtonCheckedListener(OptionGroupCheckedListener(this, optionItems))
            }
        } else {
            // This path sets padding on the layout and does not set the params built above.
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(sideMargin, 0, sideMargin, sideMargin)
                optionItems.forEachIndexed { index, item ->
                    val isSelected = item.insAnswer.selected

                    val button = createOptionsView(
                        context = context,
                        optionItem = item,
                        isSingleSelect = isSingleSelect,
                        itemPosition = itemPosition,
                        action = action,
                        preOreoClickAction = OptionGroupToggleAction(
                            id = index,
                            item = item,
                            contextInlined = context,
                            actionInlined = action,
                            isSingleSelectInlined = isSingleSelect,
                            itemPositionInlined = itemPosition,
                            fromPageInlined = fromPage,
                            linearLayoutGroup = this
                        ),
                        fromPage = fromPage
                    )

                    button.id = index
                    // The tag stores the initial selection as a Boolean, because a plain
                    // LinearLayout keeps no checked state of its own.
                    button.tag = isSelected
                    ListViewUtils.updateOptionButtonStatus(
                        button,
                        loadOptionButtonBackgroundColorOld(item.option.color),
                        isSelected
                    )
                    addView(button)
                }
            }
        }
    }

    fun createFreeResponseText(
        context: Context,
        item: AnyAnswerItem,
        action: CriteriaViewActions?,
        fromPage: Int
    ): View {
        val view: View = context.inflate(R.layout.any_answer_type_text)

        // The saved answer is filled in before the watcher is added, so setting it does not fire
        // FreeResponseTextTextWatcher.
        item.insInsAnyAnswer.value?.let { value ->
            view.findViewById<EditText>(R.id.etAnswerTypeText).setText(value)
        }

        view.findViewById<EditText>(R.id.etAnswerTypeText).addTextChangedListener(
            FreeResponseTextTextWatcher(action, item, fromPage)
        )

        view.findViewById<MaterialButton>(R.id.btnBarcode).setOnClickListener(
            FreeResponseTextBarcodeClickListener(action, view, item, fromPage)
        )

        view.findViewById<MaterialButton>(R.id.btnBarcode).isVisible = item.isBarcodeEnabled
        // If the item is enabled, the answer's disabled flag decides, and a null flag keeps the
        // field enabled. If the item is disabled, the field is disabled whatever the flag says.
        // For example, enabled=true with disabled=true gives a disabled field.
        if (item.enabled) {
            view.findViewById<EditText>(R.id.etAnswerTypeText).isEnabled =
                item.insInsAnyAnswer.disabled?.let { !it } ?: item.enabled
        } else {
            view.findViewById<EditText>(R.id.etAnswerTypeText).isEnabled = item.enabled
        }

        // The barcode button follows item.enabled only, not the answer's disabled flag.
        view.findViewById<MaterialButton>(R.id.btnBarcode).isEnabled = item.enabled

        return view
    }

    fun createFreeResponseNumber(
        context: Context,
        item: AnyAnswerItem,
        fromPage: Int,
        action: CriteriaViewActions?
    ): View {
        val view: View = context.inflate(R.layout.number_answer_widget)

        // The value goes through toString, and the cursor is moved to its end so that typing
        // appends, for example after 42 the cursor sits at position 2.
        item.insInsAnyAnswer.value?.let { value ->
            view.findViewById<EditText>(R.id.numberAnswerEdittext).setText(value.toString())
            view.findViewById<EditText>(R.id.numberAnswerEdittext).setSelection(value.toString().length)
        }
        item.insInsAnyAnswer.disabled?.let {
            view.findViewById<EditText>(R.id.numberAnswerEdittext).isEnabled = !it
        }

        // The watcher is added after the saved value is set, so loading it does not count as an
        // edit.
        view.findViewById<EditText>(R.id.numberAnswerEdittext).addTextChangedListener(
            FreeResponseNumberTextWatcher(action, item, fromPage)
        )

        view.findViewById<ImageView>(R.id.devicePickerImageview).setOnClickListener(
            FreeResponseNumberTempClickListener(action, view, item, fromPage)
        )

        view.findViewById<ImageView>(R.id.devicePickerImageview).isEnabled = item.enabled
        // This sets the final enabled state, replacing the one set from the disabled flag above: a
        // disabled item always disables the field, otherwise a null disabled flag leaves it
        // enabled.
        if (!item.enabled) {
            view.findViewById<EditText>(R.id.numberAnswerEdittext).isEnabled = item.enabled
        } else {
            view.findViewById<EditText>(R.id.numberAnswerEdittext).isEnabled =
                item.insInsAnyAnswer.disabled?.let { !it } ?: item.enabled
        }

        return view
    }

    fun createFreeResponseDate(
        context: Context,
        item: AnyAnswerItem,
        action: CriteriaViewActions?,
        fromPage: Int
    ): View {
        val view: View = context.inflate(R.layout.any_answer_type_date)

        // The saved date is shown before the watcher is added, so it is not reported as a change.
        item.insInsAnyAnswer.value?.let { value ->
            view.findViewById<TextView>(R.id.tvDate).text = value
        }

        view.findViewById<TextView>(R.id.tvDate).addTextChangedListener(
            FreeResponseDateTextWatcher(action, item, fromPage)
        )

        // The screen opens the date picker and writes the chosen date into tvDate.
        view.findViewById<TextView>(R.id.tvDate).setOnSafeClickListener(FreeResponseDateClickAction(action, view))

        // Only item.enabled controls the date field; the answer's disabled flag is not read here.
        view.findViewById<TextView>(R.id.tvDate).isEnabled = item.enabled

        return view
    }

    fun createPhotoCommentRequirementLabel(
        context: Context,
        labelResId: Int
    ): View {
        val view: View = context.inflate(R.layout.item_criteria_requirement)
        view.findViewById<TextView>(R.id.tvRequire).text = context.getString(labelResId)

        return view
    }

    /**
     * Shares the photos container layout with the reference row, using the notes title and icon.
     */
    fun createCommentView(
        context: Context,
        textItem: TextItem,
        fromPage: Int = 0,
        action: CriteriaViewActions?
    ): View {
        val view: View =
            context.inflate(R.layout.item_container_photos_2)
        // set notes icon
        view.findViewById<TextView>(R.id.tvName).text = context.getString(R.string.tv_notes)
        view.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_notes
            )
        )

        // A non-empty note replaces the notes title and switches to the default text color; null
        // or empty text keeps the title as inflated.
        textItem.text?.let {
            if (it.isNotEmpty()) {
                view.findViewById<TextView>(R.id.tvName).setTextColor(
                    context.getColorCompat(R.color.text_default)
                )
                view.findViewById<TextView>(R.id.tvName).text = textItem.text
            }
        }

        view.setOnClickListener(CreateCommentClickListener(action, textItem, fromPage, view))

        // A disabled item with no note text, whether null or empty, disables the view.
        if (!textItem.isEnabled && textItem.text.isNullOrEmpty()) {
            view.isEnabled = false
        }

        return view
    }

    fun createPhotosView(
        context: Context,
        photoItem: PhotoItem,
        fromPage: Int = 0,
        action: CriteriaViewActions?
    ): View {
        // A null photo list is treated as empty, so the view still builds.
        val photos = photoItem.photos ?: arrayListOf()

        val view: View = context.inflate(R.layout.item_container_photos_2)

        val constraintLayout: ConstraintLayout = view.findViewById(R.id.clItem)
        val constraintSet: ConstraintSet = ConstraintSet()
        // The ConstraintSet is cloned from the layout, the divider's end constraint is cleared,
        // and the set is written back; applyTo is what makes the change take effect.
        constraintSet.clone(constraintLayout)
    // clear relationship
        constraintSet.clear(R.id.divider, ConstraintSet.END)
    // apply constraints to layout
        constraintSet.applyTo(constraintLayout)

        view.findViewById<RecyclerView>(R.id.rvPhotos).isVisible = true

        // Photos with a deletedAt value are hidden, and the rest are ordered by
        // PhotoIndexComparator.
        val photoList = photos
            .filter { it.deletedAt == null }
            .sortedWith(PhotoIndexComparator<Photo>()).toMutableList()

        val adapter = CriteriaItemPhotosAdapter(context)
        view.findViewById<RecyclerView>(R.id.rvPhotos).adapter = adapter
        // reverseLayout is true and the list is reversed below, so the two cancel out in order:
        // sorted [A, B, C] becomes adapter data [C, B, A], laid out from the end edge so that it
        // reads A, B, C.
        GridLayoutManager(
            context,
            1,
            LinearLayoutManager.HORIZONTAL,
            true
        ).also { view.findViewById<RecyclerView>(R.id.rvPhotos).layoutManager = it }

        adapter.set(photoList.reversed())

        // The click listener gets the unfiltered list, including photos that are hidden because
        // they have a deletedAt value.
        view.setOnClickListener(PhotosClickListener(action, photos, fromPage, view))

        // Posting delays PhotosTouchRunnable until the queued UI work, including layout of the
        // list, has run.
        view.findViewById<RecyclerView>(R.id.rvPhotos)
            .post(PhotosTouchRunnable(view))

        // The check uses the unfiltered list, so a disabled item whose photos are all deleted
        // stays enabled.
        if (!photoItem.isEnabled && photos.isEmpty()) {
            view.isEnabled = false
        }

        return view
    }

    /**
     * size is in the units Utils.sizeInDp converts, so the default gives a 16-unit gap filled with
     * the tab background color.
     */
    fun createSpace(context: Context, size: Int = DEFAULT_SPACE): View =
        View(context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.sizeInDp(context, size)
            )
            it.setBackgroundColor(context.getColorCompat(R.color.tab_child_default_background))
        }

    /**
     * A local copy is preferred over the remote URL. The uploaded and not-uploaded URL cases
     * return the same value, and with neither set the result is an empty string.
     */
    internal fun getPhotoUriToShow(photo: Photo): String = when {
        photo.localUrl != null -> photo.localUrl!!
        photo.url != null && photo.uploaded -> photo.url!!
        photo.url != null -> photo.url!!
        else -> ""
    }

    /**
     * The drawable is decoded on the IO dispatcher so that file or network reads stay off the main
     * thread.
     */
    internal suspend fun createBitmapDrawableFromUri(context: Context, uriString: String): Drawable =
        withContext(Dispatchers.IO) {
            loadBitmapDrawableFromUri(uriString, context)
        }

    /**
     * Called from bind; it starts a main-thread coroutine and calls the top-level suspend function
     * of the same name, which the fully qualified name selects instead of this method.
     */
    private fun setImageInDrawee(
        context: Context,
        draweeView: SimpleDraweeView,
        playIconView: ImageView,
        photo: Photo
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            com.norrerex.app.core.v2.setImageInDrawee(photo, playIconView, draweeView, context)
        }
    }

    /**
     * Any URI containing "http" is loaded as a URL; everything else is treated as a local file
     * path.
     */
    internal fun getController(sdv: SimpleDraweeView, uriString: String): DraweeController =
        if (uriString.contains("http")) {
            Utils.getCustomControllerURL(sdv, uriString, 100)
        } else {
            Utils.getCustomControllerFile(sdv, File(uriString), 100)
        }

    /**
     * Context.getColorStateList exists only from API 23, so older devices resolve it through
     * AppCompatResources.
     */
    private fun getColorStateList(context: Context, colorStateResId: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColorStateList(colorStateResId)
        } else {
            AppCompatResources.getColorStateList(context, colorStateResId)
        }

    /**
     * Status numbers 0 to 7 have fixed icons; any other value gets a default circle, with a red
     * stroke when isReview is true.
     */
    fun getCriteriaStatusIndicator(statusColor: Int, isReview: Boolean = false) = when (statusColor) {
        0 -> R.drawable.ic_fail_2
        1 -> R.drawable.ic_success_2
        2 -> R.drawable.ic_questionmark_2
        3 -> R.drawable.bg_status_3
        4 -> R.drawable.ic_exclamationpoint_2
        5 -> R.drawable.bg_status_5
        6 -> R.drawable.bg_status_6
        7 -> R.drawable.bg_status_7
        else -> if (isReview) {
            R.drawable.ic_default_circle_red_stroke
        } else {
            R.drawable.ic_default_circle_stroke
        }
    }

    /**
     * Gives the checked-color resource for a status; any value outside 0 to 6, including
     * negatives, falls back to status 7.
     */
    fun loadOptionButtonBackgroundColor(statusColor: Int) = when (statusColor) {
        0 -> R.color.bg_options_status_0_checked
        1 -> R.color.bg_options_status_1_checked
        2 -> R.color.bg_options_status_2_checked
        3 -> R.color.bg_options_status_3_checked
        4 -> R.color.bg_options_status_4_checked
        5 -> R.color.bg_options_status_5_checked
        6 -> R.color.bg_options_status_6_checked
        else -> R.color.bg_options_status_7_checked
    }

    /**
     * Same mapping as above but to the plain color resources, used when ListViewUtils sets a
     * button's look directly.
     */
    fun loadOptionButtonBackgroundColorOld(statusColor: Int) = when (statusColor) {
        0 -> R.color.bg_options_status_0
        1 -> R.color.bg_options_status_1
        2 -> R.color.bg_options_status_2
        3 -> R.color.bg_options_status_3
        4 -> R.color.bg_options_status_4
        5 -> R.color.bg_options_status_5
        6 -> R.color.bg_options_status_6
        else -> R.color.bg_options_status_7
    }

    data class CriteriaViewConfig(
        val isBarcodeEnabled: Boolean
    ) {

        companion object {
            /**
             * The default config has barcode input turned off.
             */
            fun defaultConfig() = CriteriaViewConfig(
                isBarcodeEnabled = false
            )
        }
    }

    /**
     * Every photo uses the same view type and layout, and the list data comes from the set call in
     * createPhotosView.
     */
    class CriteriaItemPhotosAdapter(private val context: Context) : BaseRecyclerViewAdapter<Photo,
        CriteriaItemPhotosAdapter.CriteriaItemPhotoViewHolder>() {

        override fun getItemViewType(position: Int) = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CriteriaItemPhotoViewHolder =
            CriteriaItemPhotoViewHolder(context.inflate(R.layout.item_criterion_photo))

        class CriteriaItemPhotoViewHolder(
            itemView: View
        ) : BaseRecyclerViewHolder<Photo>(itemView) {
            override fun recycle() {
            }

            // Each bind looks up the drawee and play-icon views again and starts an image load for
            // the bound photo.
            override fun bind(data: Photo) {
                with(itemView) {
                    val context = this.context
                    val sdv: SimpleDraweeView = findViewById(R.id.sdv)
                    val playIconView: ImageView = findViewById(R.id.sdvPlayIcon)
                    setImageInDrawee(context, sdv, playIconView, data)
                }
            }
        }
    }
}
