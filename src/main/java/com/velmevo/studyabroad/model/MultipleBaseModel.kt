/*
 * Gives each implementer a default getType of Multiple2Model.ITEM.
 */
package com.velmevo.studyabroad.model

interface MultipleBaseModel {


    fun getType(): Int {
        return Multiple2Model.ITEM
    }

}
