/*
 * Declares a per-item hook that fills a BaseViewHolder from one item.
 */
package com.velmevo.studyabroad.common

import com.chad.library.adapter.base.BaseViewHolder

interface ConvertInterface<T> {

   fun convert(helper: BaseViewHolder, item: T)

}
