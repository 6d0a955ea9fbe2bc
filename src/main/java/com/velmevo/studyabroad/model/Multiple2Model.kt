/*
 * A list row for a multi-type adapter, where getItemType returns type and picks among PROMPT,
 * ITEM, ITEM_GIRD and FOOTER, while name and item carry the row's heading and payload.
 */
package com.velmevo.studyabroad.model

import com.chad.library.adapter.base.entity.MultiItemEntity

open class Multiple2Model<Y : Any, T : Any> : MultiItemEntity {

    var type: Int = 0

    lateinit var name: Y
    lateinit var item: T

    override fun getItemType(): Int {
        return type
    }

    constructor(type: Int, name: Y?, item: T?) {
        this.type = type
        this.name = name ?: Any() as Y
        this.item = item ?: Any() as T
    }

    constructor()


    companion object {

        const val PROMPT = 0
        const val ITEM = 1
        const val ITEM_GIRD = 2
        const val FOOTER = 3

    }

}
