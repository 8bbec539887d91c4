/*
 * Shows the pages of a PDF file as a vertically scrolling list of rendered bitmaps. PdfView holds
 * one PdfAdapter, made on the first setFile and reused after that. The adapter opens the file
 * read-only, builds a PdfRenderer on it, and keeps a PdfBitmapPool that renders pages into
 * bitmaps. When a row binds, the pool hands over that page and then prerenders up to two pages on
 * each side, dropping cached pages that fell out of that window. clear releases the pool, the
 * renderer and the descriptor, and updateFile calls it before opening the next file.
 */
package com.lorrilix.core.receipts.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class PdfView : RecyclerView {
    private var pdfAdapter: PdfAdapter? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(true)
    }

    /**
     * Later files go through updateFile, so the RecyclerView keeps the same adapter instance.
     */
    fun setFile(file: File) {
        if (pdfAdapter != null) {
            pdfAdapter?.updateFile(file)
        } else {
            pdfAdapter = PdfAdapter(file)
            adapter = pdfAdapter
        }
    }

    fun clear() {
        pdfAdapter?.clear()
    }

    class PdfAdapter(file: File) : RecyclerView.Adapter<PdfAdapter.PDFPageViewHolder>() {
        private var descriptor: ParcelFileDescriptor
        private var pdfRenderer: PdfRenderer
        private var pool: PdfBitmapPool
        /**
         * Makes clear idempotent, so resources are not closed twice.
         */
        private var closed = false

        init {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfRenderer = openRenderer(descriptor)
            pool = PdfBitmapPool(pdfRenderer)
        }

        fun updateFile(file: File) {
            // Closes the old renderer and descriptor before their fields are replaced.
            this.clear()
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfRenderer = openRenderer(descriptor)
            closed = false
            pool = PdfBitmapPool(pdfRenderer)
            // Makes the list read the item count again from the new renderer.
            this.notifyDataSetChanged()
        }

        /**
         * The descriptor is closed when the renderer can't be made from it.
         */
        private fun openRenderer(descriptor: ParcelFileDescriptor): PdfRenderer = try {
            PdfRenderer(descriptor)
        } catch (e: Exception) {
            descriptor.close()
            throw e
        }

        fun clear() {
            if (closed) return
            closed = true
            // Order matters: the pool and renderer are released before the descriptor they read
            // from is closed.
            pool.clear()
            pdfRenderer.close()
            descriptor.close()
        }

        /**
         * One row per PDF page.
         */
        override fun getItemCount(): Int = pdfRenderer.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PDFPageViewHolder = PDFPageViewHolder(
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
            }
        )

        override fun onBindViewHolder(holder: PDFPageViewHolder, position: Int) {
            // Shows the page first, then moves the prerender window to centre on this position.
            holder.bind(pool.getPage(position))
            pool.loadMore(position)
        }

        inner class PDFPageViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
            fun bind(bitmap: Bitmap) {
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    class PdfBitmapPool(private val pdfRenderer: PdfRenderer) {
        companion object {
            private const val POOL_SIZE = 5
            private const val QUALITY_1080 = 1080
        }

        private var currentIndex = 0

        private val bitmaps = SparseArray<Bitmap>()

        /**
         * Prerenders the first min(pageCount, 5) pages, so a 3-page file caches pages 0 to 2.
         */
        init {
            val count = if (pdfRenderer.pageCount < POOL_SIZE) {
                pdfRenderer.pageCount
            } else {
                POOL_SIZE
            }
            for (i in 0 until count) {
                bitmaps.append(i, loadPage(i))
            }
        }

        fun clear() {
            bitmaps.clear()
        }

        /**
         * A page missing from the cache is rendered on the spot and is not stored.
         */
        fun getPage(index: Int): Bitmap = bitmaps[index] ?: loadPage(index)

        /**
         * Example: with currentIndex 6 and newLimitIndex 7, the old window is 4..8 and the new one
         * is 5..9. Page 4 is removed, and pages 5, 6, 8 and 9 are rendered if they exist and are
         * not cached.
         */
        fun loadMore(newLimitIndex: Int) {
            val currentRange = getCurrentRange(newLimitIndex)
            removeOutOfRangeElements(currentRange)
            for (i in currentRange) {
                // The bound page itself is skipped because getPage has just produced it. Indexes
                // outside 0 until pageCount are also skipped.
                if (i != newLimitIndex && i >= 0 && i < pdfRenderer.pageCount && bitmaps.indexOfKey(i) < 0) {
                    bitmaps.append(i, loadPage(i))
                }
            }
            currentIndex = newLimitIndex
        }

        private fun getCurrentRange(index: Int) = (index - 2)..(index + 2)

        /**
         * Only keys in the window around the previous currentIndex are checked for removal.
         */
        private fun removeOutOfRangeElements(newRange: IntProgression) {
            val numbersToRemove = getCurrentRange(currentIndex)
                .filterNot {
                    newRange.contains(it)
                }
            numbersToRemove
                .forEach { v ->
                    bitmaps[v]?.let { bitmaps.remove(v) }
                }
        }

        private fun loadPage(pageIndex: Int): Bitmap {
            val page = pdfRenderer.openPage(pageIndex)
            val bitmap = newWhiteBitmap(page)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            // Each page is closed after rendering, so the renderer can open the next one.
            page.close()
            return bitmap
        }

        private fun newWhiteBitmap(page: PdfRenderer.Page): Bitmap {
            val bitmap =
                Bitmap.createBitmap(QUALITY_1080, page.height * QUALITY_1080 / page.width, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Page rendering does not paint a background, so the bitmap is filled with white
            // first.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            return bitmap
        }
    }
}
