// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {
    /**
     * Only the file path is kept here; the SDK also reads the image's size and dimensions.
     */
    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return new MessageBuilder.Message(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.image,
                new ImageAttachment(file.getPath(), displayName));
    }
}
