/*
 * Drives the game activity's voice features end to end under Robolectric. A talk session is
 * recognised, saved as an AMR file and reported to Unity, and a cancelled session reports nothing.
 * The saved file is then played back, and completion is reported only when playback is not
 * stopped. The recognised text comes from SpeechRecognizer's static spokenText, and each Unity
 * message is read from UnityPlayer.messages through awaitUnity. addAmrEncoder must run before a
 * talk starts, because saving needs an AMR-NB encoder in the codec list.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanvelor.utils.VoiceTool;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobTest extends GameHarness {
    /** A device has an AMR-NB encoder (AmrInputStream needs one); Robolectric's codec list is empty: give it one. */
    static void addAmrEncoder() {
        // The format describes 8000 Hz mono AMR-NB at 12200 bit/s and is given as the codec's
        // capabilities, so the codec list reports an encoder for this MIME type.
        MediaFormat f = new MediaFormat();
        f.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AMR_NB);
        f.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
        f.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        f.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).setIsEncoder(true).build()).build());
        // The shadow codec takes 320-byte input buffers and gives 32-byte output buffers. For each
        // buffer it consumes all the input and writes one fixed byte followed by 31 zero bytes, so
        // the saved file grows past its header.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
            in.position(in.limit());
            out.put((byte) 0x3c).put(new byte[31]);
        }));
    }

    @Test
    public void talkIsRecognisedSavedAsAmrAndPlayedBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        addAmrEncoder();
        // The recognizer returns this text, which comes back as the VoiceMessage payload.
        SpeechRecognizer.spokenText = "hello world";
        launch().startTalk();
        // StartTalk carries an empty payload; awaitUnity returns the payload of the named message.
        assertEquals("", awaitUnity("StartTalk"));
        activity.stopTalk();
        assertEquals("hello world", awaitUnity("VoiceMessage"));
        // EndTalk names the file relative to the UnityVoice folder of the external files
        // directory, where the next lines read it from.
        assertEquals("/audio.amr", awaitUnity("EndTalk"));
        File amr = new File(activity.getExternalFilesDir(null), "UnityVoice/audio.amr");
        byte[] saved = Files.readAllBytes(amr.toPath());
        // The file must start with the 6-byte header "#!AMR\n", and encoder output must follow it.
        assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(saved, 6));
        assertTrue(saved.length > 6);
        // Every message of the session goes to the same game object.
        for (String[] m : UnityPlayer.messages) assertEquals("MogoMainUIPanel", m[0]);

        // Clearing leaves only the messages of the cancelled session for the check below.
        UnityPlayer.messages.clear();
        activity.startTalk();
        awaitUnity("StartTalk");
        activity.cancelTalk();
        // Idling gives any late recognition or save callback time to post before the check.
        idle(100);
        activity.stopTalk();
        idle(100);
        // After a cancel, a later stopTalk must send neither text nor EndTalk; m[1] is the method
        // name and also serves as the failure message.
        for (String[] m : UnityPlayer.messages) assertFalse(m[1], m[1].equals("VoiceMessage") || m[1].equals("EndTalk"));

        // Registers a 10000 ms duration with no preparation delay for the saved file, so the
        // shadow player prepares at once and completes after 10 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        activity.playMusic("/audio.amr");
        awaitUnity("PreparedToPlay");
        // Advancing the main looper 11 s passes the 10 s duration, which fires completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        awaitUnity("PlayComplete");
        UnityPlayer.messages.clear();
        activity.playMusic("/audio.amr");
        // Stopping straight after play means completion must not arrive, even after the same 11 s.
        activity.stopMusic();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (String[] m : UnityPlayer.messages) assertFalse(m[1].equals("PlayComplete"));
    }

    @Test
    public void aToolWithoutARecognizerStopsAndTearsDownQuietly() throws Exception {
        // The test passes as long as none of stopTalk, cancelTalk and onDestroy throws when the
        // tool has no recognizer.
        VoiceTool tool = new VoiceTool(); // no recognizer, as when createRecognizer gives null
        tool.stopTalk();
        tool.cancelTalk();
        tool.onDestroy();
    }
}
