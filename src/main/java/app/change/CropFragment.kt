/*
 * Lets a host pick an image from the system photo picker and crop it to a requested size,
 * reporting the outcome through a listener. setTargetSize stores the size and opens the picker at
 * once if the fragment is added; otherwise it sets a flag that onAttach consumes. A picked URI
 * goes to onImagePicked, which checks the size and has CropUtils build a uCrop intent, launched
 * through a second result launcher. handleCropResult reads the uCrop result extras. The target
 * size survives recreation through the saved instance state.
 */
package app.change

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.icon.CropUtils
import kotlinx.coroutines.launch

class CropFragment : Fragment() {
  /**
   * Requested output size in pixels. It stays 0 until setTargetSize runs and is restored in
   * onCreate after recreation.
   */
  private var targetWidth: Int = 0
  private var targetHeight: Int = 0
  /**
   * Set when setTargetSize is called before the fragment is added, and cleared by
   * applyPendingCrop.
   */
  private var pendingCrop: Boolean = false

  /**
   * Receives crop outcomes. It is lateinit, so it must be assigned before any picker or crop
   * result arrives, or reading it throws UninitializedPropertyAccessException.
   */
  lateinit var listener: CropListener

  /**
   * Both launchers are registered as property initializers, during construction, because the
   * Activity Result API requires registration before the fragment is started.
   */
  private val pickImageLauncher =
    registerForActivityResult(PickVisualMedia()) { uri -> onImagePicked(uri) }

  private val cropImageLauncher =
    registerForActivityResult(StartActivityForResult()) { result -> handleCropResult(result) }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Keep the requested size across recreation
    outState.putInt("pendingWidth", targetWidth)
    outState.putInt("pendingHeight", targetHeight)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    savedInstanceState?.let {
      // If a key is missing, the current field value is kept, which is 0 on a fresh instance.
      targetWidth = it.getInt("pendingWidth", targetWidth)
      targetHeight = it.getInt("pendingHeight", targetHeight)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Runs a picker request that setTargetSize queued before the fragment was added.
    applyPendingCrop()
  }

  fun setTargetSize(
    width: Int,
    height: Int,
  ) {
    targetWidth = width
    targetHeight = height

    if (isAdded) {
      // Fragment active, open immediately
      pickImage()
    } else {
      // Delay until the fragment is attached
      pendingCrop = true
    }
  }

  private fun applyPendingCrop() {
    if (pendingCrop) {
      pickImage()
    }
    // Cleared on every call so that a later reattach does not reopen the picker.
    pendingCrop = false
  }

  private fun pickImage() {
    pickImageLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
  }

  private fun startCrop(
    uri: Uri,
    width: Int,
    height: Int,
  ) {
    // createCropIntent suspends, so it runs in a coroutine tied to the fragment's lifecycle. If
    // the fragment has no context by then, no crop starts and the listener is not called.
    lifecycleScope.launch {
      context?.let { ctx ->
        // Build crop intent
        val intent = CropUtils.createCropIntent(ctx, uri, width, height, true)
        cropImageLauncher.launch(intent)
      }
    }
  }

  private fun onImagePicked(uri: Uri?) {
    if (uri != null) {
      val w = targetWidth
      val h = targetHeight

      // Both sides must exceed 10 px. For example, 512x512 proceeds to the crop, while the 0x0
      // default reports onError(null).
      if (w > 10 && h > 10) {
        startCrop(uri, w, h)
      } else {
        listener.onError(null)
      }
    } else {
      listener.onCancelled()
    }
  }

  private fun handleCropResult(result: ActivityResult) {
    val data = result.data
    val extras = data?.extras

    // A result with no data or extras yields neither a URI nor an error, and falls through to
    // onError(null).
    val resultUri = extras?.getParcelable<Uri>("com.yalantis.ucrop.OutputUri")
    val resultError = extras?.getSerializable("com.yalantis.ucrop.Error") as? Exception

    if (resultUri != null) {
      listener.onSuccess(resultUri)
    } else if (resultError != null) {
      listener.onError(resultError)
    } else {
      listener.onError(null)
    }
  }

  /**
   * Callback contract through which the host learns whether the pick and crop produced an image,
   * failed, or was cancelled in the picker.
   */
  interface CropListener {
    fun onSuccess(resultUri: Uri)

    fun onError(e: Exception?)

    fun onCancelled()
  }
}
