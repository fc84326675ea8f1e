package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class YVIMHelperTest extends CocosTest {
	private YVIMHelper im;
	private String filePath;

	@Before
	public void initSdk() throws JSONException {
		im = YVIMHelper.getInstance();
		im.initSdk(new JSONObject("{fenberixAppid: '1001', fenberixEnvIndex: 2}"));
		filePath = new File(activity.getCacheDir(), "voice.pcm").getPath();
	}

	/**
	 * The first cocos(0) drains earlier messages, such as the init reply, so the returned list
	 * holds only this call's messages.
	 */
	private List<String> startVoiceRecord(String path) throws JSONException {
		cocos(0);
		im.startVoiceRecord(new JSONObject().put("filePath", path).put("mode", 1).put("ext", "hi"));
		return cocos(0);
	}

	/**
	 * Records for millis of looper time and drains the stop replies, which leaves a file whose
	 * play time equals millis.
	 */
	private void record(long millis) throws JSONException {
		startVoiceRecord(filePath);
		cocos(millis);
		im.stopVoiceRecord();
		cocos(0);
	}

	private List<String> startPlayVoice(String path) throws JSONException {
		im.startPlayVoice(new JSONObject().put("filePath", path));
		return cocos(0);
	}

	@Test
	public void initSdkAnswersInitComplete() {
		assertEquals(List.of("yvimInitComplete {\"result\":true}"), cocos(0));
	}

	@Test
	public void recordsForTheTimeBetweenStartAndStop() throws JSONException {
		assertEquals(List.of("yvimRecordStart {}", "yvimStartVoiceRecordResult {\"result\":true}"), startVoiceRecord(filePath));
		cocos(1500);
		im.stopVoiceRecord();
		List<String> called = cocos(0);
		JSONObject finish = json(called.get(0));
		assertEquals(filePath, finish.getString("filePath"));
		assertEquals(1500, finish.getLong("duration"));
		assertEquals("hi", finish.getString("ext"));
		assertEquals("yvimStopVoiceRecordResult {\"result\":true}", called.get(1));
	}

	@Test
	public void recordingIntoAFileThatCannotBeWrittenFails() throws JSONException {
		// This path runs through voice.pcm as if it were a folder, so the file can't be opened and
		// recording fails before it starts.
		List<String> called = startVoiceRecord(new File(filePath, "no/dir").getPath());
		assertEquals(List.of("yvimRecordException {}", "yvimStartVoiceRecordResult {\"result\":false}"), called);
	}

	@Test
	public void missingKeyThrowsBeforeTheSdkIsCalled() throws JSONException {
		cocos(0);
		// The missing ext key makes the helper throw. The false stop result below shows that no
		// recording began.
		assertThrows(JSONException.class, () -> im.startVoiceRecord(new JSONObject().put("filePath", filePath).put("mode", 1)));
		im.stopVoiceRecord();
		assertEquals(List.of("yvimStopVoiceRecordResult {\"result\":false}"), cocos(0));
	}

	@Test
	public void playsALocalFileForItsDuration() throws JSONException {
		record(1000);
		// A 1000 ms recording is 16000 bytes, which plays for 16000 / 16 = 1000 ms. Nothing
		// arrives at 999 ms, and the completion arrives at 1000 ms.
		assertEquals(List.of("yvimPlayStartLocal {}", "yvimStartPlayVoiceResult {\"result\":true}"), startPlayVoice(filePath));
		assertEquals(List.of(), cocos(999));
		assertEquals(List.of("yvimPlayCompleteLocal {}"), cocos(1));
		assertEquals(List.of("yvimPlayExceptionLocal {}", "yvimStartPlayVoiceResult {\"result\":false}"), startPlayVoice(filePath + ".missing"));
	}

	@Test
	public void uploadedMessagePlaysByItsUrl() throws JSONException {
		record(500);
		im.uploadVoiceMessage(new JSONObject().put("filePath", filePath));
		List<String> called = cocos(0);
		assertEquals(1, called.size());
		String url = json(called.get(0)).getString("url");
		im.startPlayVoiceByUrl(new JSONObject().put("url", url));
		// The 500 ms recording plays for 500 ms by url. The test expects only the start callback
		// here, with no result message.
		assertEquals(List.of("yvimPlayStartUrl {}"), cocos(499));
		assertEquals(List.of("yvimPlayCompleteUrl {}"), cocos(1));
		// The appended x makes a url that names no stored file, so only the exception callback
		// comes back.
		im.startPlayVoiceByUrl(new JSONObject().put("url", url + "x").put("fileMd5", ""));
		assertEquals(List.of("yvimPlayExceptionUrl {}"), cocos(0));
	}

	@Test
	public void uploadingAMissingFileFails() throws JSONException {
		cocos(0);
		im.uploadVoiceMessage(new JSONObject().put("filePath", filePath + ".missing"));
		List<String> called = cocos(0);
		assertEquals(1, called.size());
		// The code's value isn't checked, only that the reply carries a code and a msg.
		assertTrue(called.get(0).startsWith("yvimUploadVoiceMessageFail {\"code\":"));
		assertTrue(json(called.get(0)).has("msg"));
	}

	@Test
	public void stopPlayVoiceEndsAPlayWithoutCompletion() throws JSONException {
		record(1000);
		startPlayVoice(filePath);
		im.stopPlayVoice();
		// The stop cancels the pending completion, so 1000 ms pass with only the stop result. A
		// second stop finds nothing playing and answers false.
		assertEquals(List.of("yvimStopPlayVoiceResult {\"result\":true}"), cocos(1000));
		im.stopPlayVoice();
		assertEquals(List.of("yvimStopPlayVoiceResult {\"result\":false}"), cocos(0));
	}

	@Test
	public void destroyStopsPlayingOnlyAfterInitSdk() throws JSONException {
		record(1000);
		startPlayVoice(filePath);
		// The test expects a helper that never ran initSdk to leave the play running, so its
		// completion still arrives. The initialised helper's destroy then stops the next play.
		new YVIMHelper().destroy();
		assertEquals(List.of("yvimPlayCompleteLocal {}"), cocos(1000));
		startPlayVoice(filePath);
		im.destroy();
		assertEquals(List.of(), cocos(1000));
	}
}
