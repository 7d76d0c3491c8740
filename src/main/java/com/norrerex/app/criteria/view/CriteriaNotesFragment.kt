/*
 * Shows a note editor for the current criteria, seeded from navigation arguments and saved to the
 * activity-scoped CriteriaViewModel on every text change. onViewCreated sets up the toolbar, logs
 * the screen, fills the editor and then starts observing the criteria list. Saves are skipped
 * until that list has first been delivered. The enabled argument decides whether the editor
 * accepts input and whether the keyboard opens.
 */
package com.norrerex.app.criteria.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.criteria.CriteriaViewModel
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.util.ViewModelFactory
import com.google.android.material.appbar.MaterialToolbar
import org.mewe.norrerex.R

class CriteriaNotesFragment : BaseFragment() {

    companion object {
        const val REQUEST_COMMENT = 8623
        /**
         * Same keys as those written by CriteriaFragmentDirections and read by
         * CriteriaNotesFragmentArgs.
         */
        const val EXTRA_COMMENT = "extra_comment"
        const val EXTRA_IS_ENABLED = "extra_is_enabled"
    }

    /**
     * Scoped to the activity rather than the fragment, so other fragments of the same activity
     * share this instance and see the saved comment.
     */
    private val criteriaViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(activity as BaseActivity)
        )[CriteriaViewModel::class.java]
    }
    /**
     * Both lazies parse the arguments separately; fromBundle throws if extra_comment is absent or
     * null.
     */
    private val commentExtra: String by lazy { CriteriaNotesFragmentArgs.fromBundle(requireArguments()).extraComment }
    private val enabled: Boolean by lazy { CriteriaNotesFragmentArgs.fromBundle(requireArguments()).extraIsEnabled }

    /**
     * Latest editor text; saveComment turns a blank value into null before storing it.
     */
    private var comment: String? = null
    /**
     * Null until the LiveData first emits, and saveComment returns early while it is null.
     */
    private var criteriaItems: List<CriteriaItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_criteria_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        NorreRexAnalytics.newScreen(requireActivity(), "screen_notes").sendLog()
        setupView()
        setUpViewModel()
    }

    fun setUpToolbar() {
        this.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        // The toolbar's back arrow hides the keyboard before popping, so it does not stay open
        // over the previous screen.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                hideKeyboard()
                findNavController().popBackStack()
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home from the options menu pops without hiding the keyboard.
            android.R.id.home -> {
                findNavController().popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    private fun setupView() {
        comment = commentExtra
        // The text is set before the watcher is attached, so seeding the editor does not log an
        // edit or trigger a save.
        requireView().findViewById<EditText>(R.id.etNotes)
            .setText(commentExtra)
        // Places the cursor after the last character of the seeded comment.
        requireView().findViewById<EditText>(R.id.etNotes)
            .setSelection(requireView().findViewById<EditText>(R.id.etNotes).text.length)

        requireView().findViewById<EditText>(R.id.etNotes).isEnabled = enabled

        // Shows the length against a displayed limit of 1500; a 12-character comment reads
        // "12/1500".
        requireView().findViewById<TextView>(R.id.tvCounter)
            .text = "" + commentExtra.length + "/1500"
        requireView().findViewById<EditText>(R.id.etNotes)
            .addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    if (p0 == null) {
                        return
                    }
                    requireView().findViewById<TextView>(R.id.tvCounter).text =
                        p0.length.toString() + "/1500"
                    // Every keystroke saves immediately; there is no separate save action.
                    comment = p0.toString()
                    NorreRexAnalytics.newEvent("notes_edit_note").sendLog()
                    saveComment()
                }

                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }
            })

        // post defers focus and keyboard handling until the editor has been attached and laid out.
        requireView().findViewById<EditText>(R.id.etNotes).post {
            requireView().findViewById<EditText>(R.id.etNotes).requestFocus()
            if (enabled) {
                showKeyboard()
            } else {
                // A disabled editor is also made unfocusable and the keyboard is hidden, so it
                // stays read-only.
                requireView().findViewById<EditText>(R.id.etNotes).isFocusable = false
                hideKeyboard()
            }
        }
    }

    private fun saveComment() {
        if (criteriaItems == null) {
            return
        }
        // The notes row is taken as the third item from the end and must hold a TextItem; with 10
        // items that is index 7.
        val item =
            criteriaItems!![criteriaItems!!.size - 3].data as TextItem
        // Whitespace-only text is normalized to null, so both stored values are cleared rather
        // than set to blanks.
        if (comment != null
            && comment!!.isBlank()
        ) {
            comment = null
        }
        // Writes the same value to the inspection under the row's question id, which must be
        // non-null, and to the ViewModel's current comment.
        criteriaViewModel.setInspectionComment(item.questionId!!, comment)
        criteriaViewModel.setComment(comment)
    }

    private fun setUpViewModel() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed; each emission
        // replaces the cached list.
        criteriaViewModel.getCriteriaItems()
            .observe(viewLifecycleOwner) { items: List<CriteriaItem>? ->
                criteriaItems = items
            }
    }
}
