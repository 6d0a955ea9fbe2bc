/*
 * A multi-type list row whose getItemType returns type. Each constructor sets either a nullable
 * item payload or a name label, and the other field keeps its default of null or "".
 */
package com.velmevo.studyabroad.model

import com.chad.library.adapter.base.entity.MultiItemEntity

open class MultipleModel<T> : MultiItemEntity {

    var type: Int = 0
    var name: String = ""

    var item: T? = null


    override fun getItemType(): Int {
        return type
    }

    constructor() : super() {
    }

    constructor(type: Int, item: T?) {
        this.type = type
        this.item = item
    }

    constructor(type: Int, name: String) {
        this.type = type
        this.name = name
    }


    companion object {

        const val PROMPT = 0
        const val ITEM = 1
        const val FOOTER = 3

    }

}
