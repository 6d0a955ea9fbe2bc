/*
 * Gives each implementer a default getType of Multiple2Model.PROMPT.
 */
package com.velmevo.studyabroad.model

interface MultiplePromptBaseModel {

    fun getType(): Int {
        return Multiple2Model.PROMPT
    }

}
