/*
 * Holds shared intent action and request codes for draft recording, saving, deleting and photo
 * picking.
 */
package com.velmevo.studyabroad.utils

class ActivityResultCode {
    companion object {
         var INTENT_ACTION_RECORD_DRAFT = "INTENT_ACTION_RECORD_DRAFT"
         var DRAFT_CODE: Int = 4096
         var DRAFT_SAVE_CODE: Int = 4097
         var DRAFT_DELETE_CODE: Int = 4098
         var pickPhotoCode: Int = 4099
    }
}
