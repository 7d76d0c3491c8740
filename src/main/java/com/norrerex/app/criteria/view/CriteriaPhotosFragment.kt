/*
 * Shows the photo and video attachments of the last criteria item in a grid, and lets the user
 * add, view and delete them when the screen is enabled. The activity-scoped CriteriaViewModel
 * supplies both the photo list and the criteria items through LiveData. The fragment keeps its own
 * photoList copy and passes it to savePhoto after each change. New media arrive as chooser results
 * in onActivityResult, become Photo objects in setPhotos on a coroutine, and are appended with
 * fresh indexes. savePhoto does nothing until criteriaItems has been delivered.
 */
package com.norrerex.app.criteria.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.criteria.CriteriaViewModel
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.model.PhotoItem
import com.norrerex.app.media.view.MediaViewImpl
import com.norrerex.app.model.Photo
import com.norrerex.app.service.AvatarChooserHelper
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.save
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R
import timber.log.Timber

class CriteriaPhotosFragment : BaseFragment(), BaseRecyclerViewAdapter.OnItemListener<Photo> {
    /**
     * Working list of media. View-model updates and media viewer results replace its contents,
     * setPhotos appends to it, and item removals edit it in place. Display code filters it on
     * deletedAt, because entries removed through onItemRemove stay in this list.
     */
    internal var photoList: MutableList<Photo> = mutableListOf()

    /**
     * Removed photos that already had a url. The grid and onItemPressed leave these out. Matching
     * uses the in operator, so Photo equality decides which entries are hidden.
     */
    internal val uploadedPhotosRemoved = mutableListOf<Photo>()
    /**
     * Lazy, so requireContext and the enabled argument are only read once the fragment is
     * attached. The first access is in setUpRecyclerView.
     */
    private val adapter by lazy {
        PhotoAdapter(requireContext(), enabled)
    }
    /**
     * Null until the view model's criteria items emit. While it is null, savePhoto skips saving
     * entirely.
     */
    private var criteriaItems: List<CriteriaItem>? = null

    /**
     * Scoped to the activity, so every fragment of that activity that asks for CriteriaViewModel
     * gets this same instance.
     */
    private val criteriaViewModel: CriteriaViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(activity as BaseActivity)
        ).get(CriteriaViewModel::class.java)
    }
    /**
     * Comes from the navigation arguments. When false, the add button is hidden and the viewer
     * intent gets the new-inspection extra.
     */
    private val enabled: Boolean by lazy {
        CriteriaPhotosFragmentArgs.fromBundle(requireArguments()).extraIsEnabled
    }
    /**
     * Configured without avatars and with single gallery selection. Its permission and activity
     * results are forwarded from this fragment.
     */
    private val avatarHelper: AvatarChooserHelper by lazy {
        AvatarChooserHelper(withFragment = this, shouldIncludeAvatars = false, allowGalleryMultipleSelection = false)
    }
    private val disposables = CompositeDisposable()

    override fun onItemChanged(item: Photo, position: Int, payload: Any?) {
        super.onItemChanged(item, position, payload)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_criteria_photos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar()
        NorreRexAnalytics.newScreen(requireActivity(), "screen_media").sendLog()
        setUpRecyclerView()
        // Item taps and removals come back to onItemPressed and onItemRemove through this
        // listener.
        adapter.onItemListener = this

        setUpViewModel()
        if (enabled) {
            view.findViewById<FloatingActionButton>(R.id.fab).isEnabled = enabled
            view.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
                NorreRexAnalytics.newEvent("media_add").sendLog()

                avatarHelper.showPhotoChooserDialog()
            }
        }else{
            // A disabled screen hides the add button entirely rather than only disabling it.
            view.findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE

        }


    }

    fun setUpToolbar() {
        // view!! requires a created view, so this may only run after onCreateView has returned, as
        // it does from onViewCreated.
        val toolbar = view!!.findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        view!!.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setUpViewModel() {
        // Each emission rebuilds photoList from scratch. Entries with deletedAt set are left out
        // and the rest are sorted ascending by createdAt. For example, photos created at a and b,
        // plus a deleted c, arriving as b, c, a, become [a, b].
        criteriaViewModel.getCriteriaPhotos().observe(viewLifecycleOwner, Observer { _photoList ->
            if (_photoList != null) {
                val result = mutableListOf<Photo>()
                _photoList.forEach { photo ->
                    if (photo.deletedAt != null) {
                        _photoList.toMutableList().remove(photo)
                    } else {
                        result.add(photo)
                    }
                }
                photoList.let {
                    it.clear()
                    it.addAll(result.sortedBy { it.createdAt })
                }
                // sortedBy returns a new list, so the adapter and photoList do not share a list
                // object.
                adapter.set(result.sortedBy { it.createdAt })
            }

        })
        // Cached for savePhoto, which writes the photos into the last of these items.
        criteriaViewModel.getCriteriaItems().observe(viewLifecycleOwner, Observer { items ->
            criteriaItems = items
        })

    }


    override fun onDestroy() {
        disposables.clear()
        timber.log.Timber.d("photo problem: size onDestroy ${photoList.size}")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                findNavController().popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Two kinds of result arrive here. A media viewer result replaces photoList and saves it.
     * Every other request code goes to avatarHelper, whose result is cast to a list of strings
     * that are either paths or content URIs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 35: result of the media viewer started from onItemPressed
        if (requestCode == 35) {
            // A cancelled result, or one without extras, leaves photoList unchanged. Either way
            // the method returns, so viewer results never reach the avatar helper.
            if (resultCode == Activity.RESULT_OK && data?.extras != null) {
                photoList.let {
                    val result =
                        data.extras?.getSerializable("extra_media_photos") as MutableList<Photo>
                    it.clear()
                    it.addAll(result)
                    timber.log.Timber.d("updated photos $result")
                    savePhoto(
                        photoList
                    )
                }


            }
            return
        }
        // IllegalStateException and NullPointerException are only printed, and the result is then
        // dropped, leaving photoList as it was.
        try {
            val result = avatarHelper.onActivityResult(
                requestCode,
                resultCode,
                data
            ) as MutableList<String>

            if (result.isNotEmpty()) {
                val filesNotSaved = mutableListOf<String>()
                var filesSaved = mutableListOf<String>()
                // Any string containing "content" is accepted without a size check. A file path is
                // accepted only if the file has a non-zero length, so a missing or empty file is
                // left out.
                result.forEach {
                    when {
                        it.contains("content") -> {
                            filesSaved.add(it)
                        }
                        File(it).length() > 0 -> {
                            filesSaved.add(it)
                        }
                        else -> {
                            filesNotSaved.add(it)
                        }
                    }
                }
                // these request codes deliver images, the others video
                setPhotos(filesSaved, listOf(101, 103, 2351).contains(requestCode))

            }

        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
    }

    /**
     * Uses the same timestamp scheme as setPhotos, but sets url instead of localUrl and index -1
     * instead of a computed index.
     */
    private fun createPhotos(
        result: List<String>,
        isImage: Boolean
    ): MutableList<Photo> {
        val listOfPhotos = mutableListOf<Photo>()
        result.forEachIndexed { index, s ->
            val time = JodaDateTimeUtil.fromNow(duration = index + 1)

            val type = if (isImage) "image" else "video"
            listOfPhotos.add(
                Photo(
                    type = type,
                    createdAt = time.toString(),
                    updatedAt = time.toString(),
                    index = -1,
                    url = s
                )
            )
        }
        return listOfPhotos
    }

    /**
     * Runs in lifecycleScope and shows a loading dialog while it works. For each input it switches
     * to IO, turns content image URIs into saved local files, and then appends a Photo on the main
     * thread. Once every item is handled, it refreshes the grid and saves the list.
     */
    private fun setPhotos(result: List<String>, isImage: Boolean) {
        lifecycleScope.launch {
            // Captured up front so the finally block can check isDestroyed on the same activity.
            val host = requireActivity()
            val dialog = Utils.showLoadingDialog(
                requireContext(),
                getString(R.string.loading),
                getString(R.string.dialog_content_loading),
                true
            )
            try {
            // first free index after the highest index of the photos not deleted
            val lastIndex =
                (photoList.filter { it.deletedAt == null }.maxByOrNull { photo -> photo.index }?.index
                    ?: 0) + 1

            // Worked example: if the remaining photos have indexes 1, 2 and 4, lastIndex is 5 and
            // three picked items get 5, 6 and 7. With no photos, lastIndex is 1.
            result.forEachIndexed { index, s ->
                withContext<Unit>(Dispatchers.IO) {
                    // Offsetting by index + 1 gives each picked item a different duration, so
                    // items from one selection are not given identical timestamps.
                    val time = JodaDateTimeUtil.fromNow(duration = index + 1)
                    var url = s
                    // Only content URIs of images are decoded and copied. Videos and plain file
                    // paths keep the original string as localUrl.
                    if (isImage && s.startsWith("content")) {
                        // API 28 and above decode through ImageDecoder, while older versions use
                        // MediaStore getBitmap. On a decode failure, return@withContext skips only
                        // this item, and the next one still uses lastIndex plus its own position.
                        val bitmap: Bitmap = try { if (Build.VERSION.SDK_INT >= 28) {
                            val source =
                                ImageDecoder.createSource(
                                    requireActivity().contentResolver,

                                    Uri.parse(s)
                                )
                            ImageDecoder.decodeBitmap(source)
                        } else {
                            MediaStore.Images.Media.getBitmap(
                                requireActivity().contentResolver,
                                Uri.parse(s)
                            )
                        } } catch (ex: Exception) {
                            Timber.e(ex)
                            return@withContext
                        }
                        val context = requireContext()
                        // url becomes the string returned by the save extension, which is stored
                        // below as localUrl.
                        url = bitmap.save(context, false)
                    }
                    val type = if (isImage) "image" else "video"
                    // Appending on Main keeps photoList changes on the same thread as the
                    // observers and the item callbacks.
                    withContext(Dispatchers.Main) { photoList.add(
                        Photo(
                            type = type,
                            createdAt = time.toString(),
                            updatedAt = time.toString(),
                            index = lastIndex + index,
                            localUrl = url
                        )
                    ) }

                }
            }
            // The grid is reset to photoList minus deleted entries and removed uploaded ones,
            // matching what onItemPressed indexes into.
            adapter.set(photoList.filter { it !in uploadedPhotosRemoved }.filter { it.deletedAt == null })
            savePhoto(
                photoList
            )
            // The loading dialog is dismissed after every item has been processed and the
            // list has been saved, or when the work ends early. A destroyed activity has already
            // removed the dialog's window.
            } finally { if (!host.isDestroyed) dialog.dismiss() }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Base handling runs first, then every permission result is forwarded to avatarHelper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        avatarHelper.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onItemPressed(item: Photo, position: Int) {
        super.onItemPressed(item, position)
        // position comes from the adapter, so it is looked up in the same filtered view that the
        // grid shows.
        val photos = photoList.filter { it !in uploadedPhotosRemoved.toList() }.filter { it.deletedAt == null }

        Timber.d("photo comment: onPhoto clicked $photoList")
        val photo = photos[position]
        // Logs the uploaded flag and the url, substituting a placeholder when the photo has no url
        // yet.
        NorreRexAnalytics.newEvent("media_view")
            .with(
                mutableMapOf(
                    "uploaded" to photo.uploaded,
                    "url" to (photo.url ?: "no-url-yet-playing-local")
                )
            )
            .sendLog()
        // The viewer receives photoList under "urls" and its edited list comes back through the
        // request 35 branch of onActivityResult.
        val intent = Intent(requireContext(), MediaViewImpl::class.java)
            .putExtra("urls", photoList as Serializable)
            .putExtra("url_index", position)
        if (!enabled) {
            intent.putExtra("extra_new_inspection", "new_inspection")
        }
        startActivityForResult(
            intent,
            35
        )
    }

    /**
     * Photos without a url are saved and removed from the grid without an analytics event. Photos
     * with a url are also recorded in uploadedPhotosRemoved before saving, removal and logging. If
     * no entry matches, the photo is still saved, removed and logged.
     */
    override fun onItemRemove(item: Photo, position: Int) {
        super.onItemRemove(item, position)
        item.let { photo ->
            photo.setDeleteNow()
            // createdAt is the match key, so when two photos share a createdAt the first one in
            // the list is replaced.
            val find = photoList.withIndex().find { it.value.createdAt == photo.createdAt }
            if (find != null) {
                photoList[find.index] = photo
                if (find.value.url == null) {
                    savePhoto(photoList)
                    adapter.remove(position)
                    return
                } else {
                    uploadedPhotosRemoved.add(photo)
                }

            }
            savePhoto(photoList)
            adapter.remove(position)
            NorreRexAnalytics.newEvent("media_delete")
                .with(
                    mutableMapOf(
                        "uploaded" to photo.uploaded,
                        "url" to (photo.url ?: "no-url-yet-playing-local")
                    )
                )
                .sendLog()
        }
    }

    private fun setUpRecyclerView() {
        // Tablets get 6 columns and other devices get 4.
        val mColumnCount = if (Utils.isTablet(requireContext())) {
            6
        } else {
            4
        }
        view!!.findViewById<RecyclerView>(R.id.rvPhotos).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.rvPhotos).layoutManager =
            GridLayoutManager(requireContext(), mColumnCount)
    }

    /**
     * Assigns newPhotosList to the PhotoItem of the last criteria item. mapIndexed returns the
     * same CriteriaItem objects, so that assignment changes the view model's items. The list is
     * then sent to the view model together with that PhotoItem's position.
     */
    internal fun savePhoto(newPhotosList: List<Photo>) {

        criteriaItems?.let { items ->
            val position = items.size - 1
            val mutableMap = items.mapIndexed { index, criteriaItem ->
                if (index == position) {
                    (criteriaItem.data as PhotoItem).photos = newPhotosList
                }
                criteriaItem
            }.toMutableList()

            val photoItem = (mutableMap[position].data as PhotoItem)
            timber.log.Timber.d("photo problem: saving... ${photoList.size}")
            criteriaViewModel.setPhotos(newPhotosList, photoItem.position)
        }
    }

    companion object {
        const val CRITERIA_POSITION = "criteria_position"
        const val EXTRA_PHOTOS = "extra_photos"

    }
}
