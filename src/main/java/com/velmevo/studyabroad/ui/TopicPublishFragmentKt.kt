/*
 * Declares a private extension on com.netease.nim's Observable that takes a mapping function from
 * an element to a list of multipart parts.
 */
package com.velmevo.studyabroad.ui

import com.netease.nim.uikit.common.framework.infra.Observable

import java.util.ArrayList

import okhttp3.MultipartBody

private fun <T : Any?> Observable<T>.mapObservableToParts(function: (T) -> ArrayList<MultipartBody.Part>) {

}
