package com.dalnebex.rximagepicker.entity.sources

/** Where a picker takes its images from. */
enum class SourcesFrom {
    CAMERA, GALLERY
}
