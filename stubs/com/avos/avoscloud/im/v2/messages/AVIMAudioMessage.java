// Replacement for the IM cloud SDK's audio message: built from a local recording, whose path and
// length (seconds, from the file's metadata) it keeps.
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMTypedMessage {
    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        if (!new File(localPath).isFile()) {
            throw new FileNotFoundException(localPath);
        }
        fields.put("_lcfile", localPath);
        double duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(localPath);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
        } catch (Exception e) {
            // no readable length in the file
        }
        fields.put("_lcduration", duration);
    }

    public String getLocalFilePath() {
        return (String) fields.get("_lcfile");
    }

    public double getDuration() {
        Object duration = fields.get("_lcduration");
        return duration instanceof Number ? ((Number) duration).doubleValue() : 0;
    }
}
