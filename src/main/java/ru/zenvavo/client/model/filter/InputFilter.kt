/*
 * InputFilter is a Filter whose tag also serves as its id, with optional numeric bounds and a
 * GroupMode. equals and hashCode cover the Filter part plus all four fields.
 */
package ru.zenvavo.client.model.filter

import app.display.Filter
import app.display.GroupMode

class InputFilter : Filter {
    val tag: String
    val min: Number?
    val max: Number?
    val type: GroupMode

    /**
     * Builds the filter without bounds, leaving min and max null.
     */
    constructor(title: String, tag: String, type: GroupMode) : this(
        title, tag, null, null, type,
    )

    constructor(title: String, tag: String, min: Number?, max: Number?, type: GroupMode) : super(title, tag) {
        this.tag = tag
        this.min = min
        this.max = max
        this.type = type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as InputFilter

        // min and max are compared with the boxed numbers' equals, so an Int 5 and a Long 5 count
        // as different bounds.
        return tag == other.tag &&
                min == other.min &&
                max == other.max &&
                type == other.type
    }

    override fun hashCode(): Int {
        return 31 * (31 * (31 * (31 * super.hashCode() + tag.hashCode()) + (min?.hashCode() ?: 0)) + (max?.hashCode() ?: 0)) + type.hashCode()
    }
}
