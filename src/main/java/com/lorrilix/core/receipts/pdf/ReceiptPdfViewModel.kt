/*
 * Reads a required transaction id and receipt date from saved state, then asks the repository for
 * a stored PDF uri; if one exists the state starts as Ready, otherwise a fetch is launched. The
 * fetch runs on the IO dispatcher. A loaded byte stream is copied into a per-transaction file
 * under the app's files directory, that file's uri is stored back in the repository, and the state
 * becomes Ready. Repository errors and copy failures become ErrorLoading, and a not-ready answer
 * becomes NotReady. Both of those states carry onReload, which goes back to Loading and fetches
 * again. Ready can also copy the cached file to a uri the user chose.
 */
package com.lorrilix.core.receipts.pdf

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.quaratro.common.R
import com.lorrilix.core.receipts.ReceiptRepository
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.ContextProvider
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ReceiptPdfViewModel(state: SavedStateHandle) : ViewModel() {
    private val transactionId: String
    val dateTime: Date

    private val _state: MutableStateFlow<State>
    val state: StateFlow<State>

    init {
        // Both extras are required; if either is missing, error() throws and the view model cannot
        // be built.
        transactionId = state["transaction_id_extra"]
            ?: error("No transaction_id_extra provided")
        dateTime = state["receipt_date_extra"]
            ?: error("No receipt_date_extra provided")

        // The stored uri is turned into a File, so it has to be a file-scheme uri, which is what
        // storePdfUri receives further down.
        val file = ReceiptRepositoryProvider.repository.getPdfUri(transactionId)?.toFile()
        _state = MutableStateFlow(file?.let { State.Ready(it) } ?: State.Loading)
        this.state = _state.asStateFlow()

        // A fetch happens only when no cached file was found, so reopening a stored receipt never
        // calls the repository download.
        if (_state.value !is State.Ready) {
            viewModelScope.launch {
                loadReceipt()
            }
        }
    }

    private fun onReload() {
        viewModelScope.launch {
            // Loading is emitted first so the retry replaces the error or not-ready state before
            // the fetch starts.
            _state.emit(State.Loading)
            loadReceipt()
        }
    }

    private suspend fun loadReceipt() {
        // Cancellation must propagate; any other exception becomes a failure result.
        try {
            loadAndShowPdf()
            // The try expression itself yields the Result. On success nothing more happens,
            // because loadAndShowPdf has already emitted the new state.
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation, for example when the view model is cleared, is rethrown so it is not
            // logged or shown as a load error.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }.onFailure {
            LorrilixLogger.e(throwable = it)
            emitError()
        }
    }

    private suspend fun emitError() {
        _state.emit(
            State.ErrorLoading(
                onReloadReceipt = ::onReload,
                error = ResourceError.withMessage("Failed to load receipt"),
            )
        )
    }

    private suspend fun loadAndShowPdf() {
        withContext(Dispatchers.IO) {
            when (val result = ReceiptRepositoryProvider.repository
                .getReceiptPdfIfAvailable(transactionId)) {
                is ReceiptRepository.ReceiptPdf.Loaded -> {
                    try {
                        // A failed copy is logged, getOrNull gives null and the elvis falls
                        // through to emitError. On success emit returns Unit, which is not null,
                        // so emitError is skipped.
                        Result.success(loadPdfInCache(result.byteStream, dateTime))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Result.failure(e)
                    }.onFailure {
                        LorrilixLogger.e(throwable = it)
                    }.getOrNull()?.let {
                        _state.emit(State.Ready(it))
                    } ?: emitError()
                }

                ReceiptRepository.ReceiptPdf.Error -> emitError()

                ReceiptRepository.ReceiptPdf.NotReady -> _state.emit(
                    State.NotReady(
                        onReloadReceipt = ::onReload,
                    )
                )

                else -> Unit
            }
        }
    }

    private suspend fun loadPdfInCache(inputStream: InputStream, dateTime: Date): File {
        // The name is built from the receipt time to the minute; each transaction gets its own
        // directory, so two receipts with the same minute do not share a file.
        val dateFormatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        // The formatted date, including its dots, space and colon, becomes part of the file name
        // through the string resource.
        val fileName = ContextProvider.applicationContext
            .getString(R.string.sc_receipt_string_name, dateFormatter.format(dateTime))

        // mkdirs returns false when the directory already exists; that result is ignored, so
        // repeated loads reuse the same folder.
        val resourcesDir = File(
            ContextProvider.applicationContext.filesDir,
            ContextProvider.applicationContext.getString(R.string.sc_receipt_pdfs_path)
        ).apply {
            mkdirs()
        }
        // A file that already has this name in the transaction's folder is overwritten by
        // outputStream.
        val file = File(File(resourcesDir, transactionId).apply { mkdirs() }, fileName)

        withContext(Dispatchers.IO) {
            // The use blocks close both streams even if copyTo throws, and the repository's stream
            // is consumed and closed here.
            inputStream.use { input -> file.outputStream().use { output -> input.copyTo(output) } }
            // The uri is stored only after a complete copy, so the next time this receipt opens,
            // its state starts as Ready.
            ReceiptRepositoryProvider.repository.storePdfUri(transactionId, file.toUri())
        }
        return file
    }

    sealed interface State {
        data object Loading : State

        data class Ready(
            val pdfFile: File
        ) : State {
            /**
             * The copy runs in the given view model's scope. If openOutputStream returns null
             * nothing is written, and other failures are only logged, so the state is never
             * changed.
             */
            fun onUriSelectedToSave(
                viewModel: ViewModel,
                contentResolver: ContentResolver,
                uri: Uri
            ) {
                viewModel.viewModelScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            contentResolver.openOutputStream(uri)?.use { outputStream ->
                                pdfFile.inputStream().use { inputStream ->
                                    inputStream.copyTo(outputStream)
                                }
                            }
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        LorrilixLogger.e(throwable = e)
                    }
                }
            }
        }

        /**
         * error is nullable, although this view model always sets it.
         */
        data class ErrorLoading(
            val onReloadReceipt: () -> Unit,
            val error: ResourceError?
        ) : State

        data class NotReady(
            val onReloadReceipt: () -> Unit
        ) : State
    }
}
