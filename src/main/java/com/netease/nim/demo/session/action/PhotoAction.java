/*
 * Adds a chat-panel button that opens TakePhotoActivity2 in album mode and sends the picked
 * picture as an image message. onClick launches the activity for a result, and onActivityResult
 * turns the returned path into a message. The container's session type decides which message
 * builder is used.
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

public class PhotoAction extends BaseAction {
    int requestCode;

    public PhotoAction() {
        super(R.drawable.chat_photo, R.string.chat_photo);
    }

    @Override
    public void onClick() {
        // The request code is derived from 1 by BaseAction and kept in the field before the
        // activity is launched.
        requestCode = makeRequestCode(1);
        Intent intent = new Intent(getActivity(), TakePhotoActivity2.class);
        // The "from" extra carries TakePhotoActivity2's album-mode constant, so the activity picks
        // an existing picture.
        intent.putExtra("from", TakePhotoActivity2.Companion.getFROM_ALBUM());
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Matisse reads the selected paths from the result intent, and only the first
                    // one is sent.
                    List<String> paths = Matisse.obtainPathResult(data);
                    // Only a container whose session type is ChatRoom uses the chat-room builder;
                    // a null container falls back to MessageBuilder with getSessionType(). The
                    // file's own name becomes the image's display name.
                    File file = new File(paths.get(0));
                    // Chat rooms need their own message type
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
                // A result other than RESULT_OK leaves without sending anything, and so does any
                // request code other than 1.
                return;
        }
    }
}
