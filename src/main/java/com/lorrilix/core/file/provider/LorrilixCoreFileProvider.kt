/*
 * Serves app files as content URIs, limited to the paths in file_provider_paths.
 */
package com.lorrilix.core.file.provider

import androidx.core.content.FileProvider
import at.quaratro.common.R

internal class LorrilixCoreFileProvider : FileProvider(R.xml.file_provider_paths)
