// Replacement for the IM cloud SDK's image message: built from a local file, whose path it keeps.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMTypedMessage {
    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws IOException {
        if (!new File(localPath).isFile()) {
            throw new FileNotFoundException(localPath);
        }
        fields.put("_lcfile", localPath);
    }

    public String getLocalFilePath() {
        return (String) fields.get("_lcfile");
    }

    public String getFileUrl() {
        return "file://" + getLocalFilePath();
    }
}
