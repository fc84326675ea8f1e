/*
 * Stand-in for the YayaLiteIM voice-message SDK and its file server, which can't be had here. A
 * recording is the recorded time as silence, 8 kHz 16-bit mono PCM (16 bytes a millisecond), and
 * playing a file takes its length in that format. The server's store is a folder in the context's
 * cache dir, where an upload gets a new id. No speech-to-text.
 */
package com.fenberix.extension;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fenberix.extension.audio.play.PlayListener;
import com.fenberix.extension.audio.record.RecordListener;
import com.fenberix.extension.model.UploadFileRespInfo;
import com.yaya.sdk.RTV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class YayaLiteIM implements LiteIm {
	private static final int BYTES_PER_MS = 16;
	private static YayaLiteIM instance = null;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private RecordListener recordListener; // null while not recording
	private String recordPath;
	private String recordExt;
	private long recordStart;
	private Runnable playing; // null while not playing

	public static YayaLiteIM getInstance() {
		if (instance == null) {
			instance = new YayaLiteIM();
		}
		return instance;
	}

	public void init(Context context, RTV.Env env, String appId) {
		this.context = context;
	}

	public boolean startVoiceRecord(String filePath, int mode, RecordListener listener, String ext) {
		if (recordListener != null) {
			listener.onRecordException(1, "already recording");
			return false;
		}
		if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			listener.onRecordException(2, "RECORD_AUDIO not granted");
			return false;
		}
		try {
			new FileOutputStream(filePath).close();
		} catch (IOException e) {
			listener.onRecordException(3, e.getMessage());
			return false;
		}
		recordListener = listener;
		recordPath = filePath;
		recordExt = ext;
		recordStart = SystemClock.uptimeMillis();
		listener.onRecordStart();
		return true;
	}

	public boolean stopVoiceRecord() {
		if (recordListener == null) {
			return false;
		}
		RecordListener listener = recordListener;
		recordListener = null;
		long duration = SystemClock.uptimeMillis() - recordStart;
		try (FileOutputStream out = new FileOutputStream(recordPath)) {
			out.write(new byte[(int) duration * BYTES_PER_MS]);
		} catch (IOException e) {
			listener.onRecordException(3, e.getMessage());
			return false;
		}
		listener.onRecordFinish(recordPath, duration, "", "", recordExt);
		return true;
	}

	public boolean startPlayVoice(String filePath, PlayListener listener) {
		return play(new File(filePath), listener);
	}

	public boolean startPlayVoiceByUrl(String url, String fileMd5, PlayListener listener) {
		return play(new File(store(), url), listener);
	}

	private boolean play(File file, PlayListener listener) {
		if (!file.isFile()) {
			listener.onPlayException(1, "no such voice: " + file.getName());
			return false;
		}
		stopPlayVoice();
		playing = () -> {
			playing = null;
			listener.onPlayComplete();
		};
		listener.onPlayStart();
		handler.postDelayed(playing, file.length() / BYTES_PER_MS);
		return true;
	}

	public boolean stopPlayVoice() {
		if (playing == null) {
			return false;
		}
		handler.removeCallbacks(playing);
		playing = null;
		return true;
	}

	public void uploadVoiceMessage(String filePath, UploadVoiceMessageCallback callback) {
		File file = new File(filePath);
		if (!file.isFile()) {
			callback.onUploadVoiceMessageFail(1, "no such file: " + filePath);
			return;
		}
		String id = UUID.randomUUID().toString();
		try {
			Files.copy(file.toPath(), new File(store(), id).toPath());
		} catch (IOException e) {
			callback.onUploadVoiceMessageFail(3, e.getMessage());
			return;
		}
		callback.onUploadVoiceMessageSuccess(new UploadFileRespInfo(id));
	}

	private File store() {
		File store = new File(context.getCacheDir(), "voice-store");
		store.mkdirs();
		return store;
	}

	public void destroy() {
		recordListener = null;
		stopPlayVoice();
	}
}
