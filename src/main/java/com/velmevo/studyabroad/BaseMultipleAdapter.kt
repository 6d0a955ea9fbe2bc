/*
 * A multi-type list adapter for Multiple2Model items. Its constructors map each item type to a
 * layout: the short one registers the item and prompt types, and the long one also registers the
 * grid and footer types. Every row is bound by passing the model's name and item to one
 * MultipleConvertInterface listener, which can be replaced at any time.
 */
package com.velmevo.studyabroad

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.common.MultipleConvertInterface
import com.velmevo.studyabroad.model.Multiple2Model

/**
 * Description: 适配多条目
 */
class BaseMultipleAdapter<Y : Any, T : Any> : BaseMultiItemQuickAdapter<Multiple2Model<Y, T>, BaseViewHolder> {

    private var convertListener: MultipleConvertInterface<Y, T>? = null

    constructor(data: List<Multiple2Model<Y, T>>?) : super(data)

    constructor(data: List<Multiple2Model<Y, T>>, layoutRes: Int, listener: MultipleConvertInterface<Y, T>?) : this(data) {
        convertListener = listener
        addItemType(Multiple2Model.ITEM, layoutRes)
        addItemType(Multiple2Model.PROMPT, R.layout.item_prompt)
    }

    /**
     * gridRes supplies the FOOTER layout, whereas ITEM_GIRD always uses the fixed contract grid
     * layout.
     */
    constructor(data: List<Multiple2Model<Y, T>>, layoutRes: Int, promptRes: Int,
                listener: MultipleConvertInterface<Y, T>?,
                gridRes: Int = R.layout.school_footer) : this(data) {
        convertListener = listener!!
        addItemType(Multiple2Model.ITEM, layoutRes)
        addItemType(Multiple2Model.ITEM_GIRD, R.layout.fragment_contract_grid)
        addItemType(Multiple2Model.PROMPT, promptRes)
        addItemType(Multiple2Model.FOOTER, gridRes)
    }

    /**
     * Every item type goes to the same listener, which receives only name and item, not the type.
     */
    override fun convert(helper: BaseViewHolder, item: Multiple2Model<Y, T>) {
        convertItem(helper, item)
    }

    fun getConvertListener(): MultipleConvertInterface<Y, T>? {
        return convertListener
    }

    fun setConvertListener(convertListener: MultipleConvertInterface<Y, T>?) {
        this.convertListener = convertListener
    }

    /**
     * With no listener set, rows are left unbound.
     */
    protected fun convertItem(helper: BaseViewHolder, multipleModel: Multiple2Model<Y, T>) {
        if (convertListener != null) {
            convertListener?.convert(helper, multipleModel.name, multipleModel.item)
        }
    }
}
