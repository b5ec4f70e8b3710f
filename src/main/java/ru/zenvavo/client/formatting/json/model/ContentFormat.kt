package ru.zenvavo.client.formatting.json.model

/** The rich text editors name the parsed content blocks by these names. */

/** A block that wraps a list of formats (the document root, a paragraph). */
typealias ContentFormat = app.model.content.JsonBlock

/** Several images side by side. */
typealias Gallery = app.model.content.Gallery

typealias GalleryFormat = app.model.content.Gallery
