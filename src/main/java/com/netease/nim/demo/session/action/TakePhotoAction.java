/*
 * Adds a chat-panel button that opens TakePhotoActivity2 in camera mode and sends the captured
 * picture as an image message. onClick starts the activity for a result, and onActivityResult
 * handles request code 2. It sends a chat-room or a regular message depending on the container's
 * session type.
 */
package com.netease.nim.demo.session.action;

import android.app.Activity;
import android.content.Intent;

import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.ui.TakePhotoActivity2;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

public class TakePhotoAction extends BaseAction {
    int requestCode;

    public TakePhotoAction() {
        super(R.drawable.chat_take_photo, R.string.chat_take_photo);
    }


    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), TakePhotoActivity2.class);
        // BaseAction derives the request code from 2, and the result is stored in the field before
        // startActivityForResult.
        requestCode = makeRequestCode(2);
        // Passing the camera-mode constant makes TakePhotoActivity2 take a new photo rather than
        // pick one.
        intent.putExtra("from", TakePhotoActivity2.Companion.getFROM_CAMERA());
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BaseAction gets the result before this action's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The paths are read with Matisse from the returned intent, and only the first
                    // file is used.
                    List<String> paths = Matisse.obtainPathResult(data);
                    File file = new File(paths.get(0));
                    // The chat-room builder is used only when a container exists and its type is
                    // ChatRoom; otherwise the message is built for getSessionType().
                    sendMessage(
                        getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom ?
                            ChatRoomMessageBuilder.createChatRoomImageMessage(
                                getAccount(), file, file.getName()
                            ) :
                            MessageBuilder.createImageMessage(
                                getAccount(), getSessionType(), file, file.getName()
                            )
                    );
                }
                // Non-OK results and other request codes fall through without sending.
                return;
        }
    }
}
