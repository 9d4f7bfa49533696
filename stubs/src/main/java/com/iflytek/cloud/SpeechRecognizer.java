// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer. The microphone's input is the test hook `spokenText`
// (null or empty = silence). A session calls the listener on the main thread: onBeginOfSpeech, onVolumeChanged, then on
// stopListening() or after speech_timeout ms: onEndOfSpeech and onResult(last = true) with the text in MSC's JSON form
// (punctuation dropped when asr_ptt = 0), after writing sample_rate 16-bit PCM silence to asr_audio_path if set; silence
// ends after vad_bos ms with onError(10118). cancel() ends a session with no callback.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static volatile String spokenText;
    private static SpeechRecognizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private final int initCode;
    private RecognizerListener listener;
    private Runnable pendingEnd;
    private String text;
    private int session; // posted callbacks of a cancelled session are dropped

    private SpeechRecognizer(int initCode) { this.initCode = initCode; }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (instance == null) instance = new SpeechRecognizer(SpeechUtility.getUtility() == null ? 21001 : 0);
        if (listener != null) listener.onInit(instance.initCode);
        return instance;
    }

    public static synchronized SpeechRecognizer getRecognizer() { return instance; }

    public boolean setParameter(String key, String value) {
        if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    public String getParameter(String key) { return params.get(key); }

    private int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public boolean isListening() { return listener != null; }

    public int startListening(final RecognizerListener l) {
        if (initCode != 0) return initCode;
        cancel();
        final int id = session;
        listener = l;
        text = spokenText;
        final boolean silent = text == null || text.length() == 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != id) return;
                l.onBeginOfSpeech();
                l.onVolumeChanged(silent ? 0 : 12);
            }
        });
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                if (silent) end(new SpeechError(10118, "您好像没有说话哦."));
                else stopListening();
            }
        };
        handler.postDelayed(pendingEnd, silent ? intParam("vad_bos", 4000) : intParam("speech_timeout", 60000));
        return 0;
    }

    public void stopListening() {
        if (listener == null) return;
        if (text == null || text.length() == 0) {
            end(new SpeechError(10118, "您好像没有说话哦."));
            return;
        }
        String path = params.get("asr_audio_path");
        if (path != null && path.length() > 0) {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[intParam("sample_rate", 16000) * 2]);
            } catch (IOException e) {
                end(new SpeechError(10102, e.toString()));
                return;
            }
        }
        String words = "0".equals(params.get("asr_ptt")) ? text.replaceAll("\\p{P}", "") : text;
        final RecognizerListener l = listener;
        final int id = session;
        final RecognizerResult result;
        try {
            // MSC's dictation results usually split the text over many ws word entries and can
            // arrive as several numbered results; this stub puts the whole text into one ws entry
            // with a single cw candidate, sn 1 and ls true.
            result = new RecognizerResult(new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(new JSONObject().put("bg", 0).put("cw",
                            new JSONArray().put(new JSONObject().put("sc", 0).put("w", words))))).toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        finish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != id) return;
                l.onEndOfSpeech();
                l.onResult(result, true);
            }
        });
    }

    private void end(final SpeechError error) {
        final RecognizerListener l = listener;
        final int id = session;
        finish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session == id) l.onError(error);
            }
        });
    }

    private void finish() {
        if (pendingEnd != null) handler.removeCallbacks(pendingEnd);
        pendingEnd = null;
        listener = null;
    }

    public void cancel() {
        finish();
        session++;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (instance == this) instance = null;
        }
        return true;
    }
}
