package com.callalin.ngsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NgsmTest {

	private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	private final Activity activity = controller.get();

	/** Waits for the one answer a listener gets. */
	private static class Answer implements Ngsm.OnInitListener, Ngsm.OnRunListener {
		final CountDownLatch latch = new CountDownLatch(1);
		NgsmResult result;

		@Override public void onInit(NgsmResult r) { result = r; latch.countDown(); }
		@Override public void onRun(NgsmResult r) { result = r; latch.countDown(); }

		int await() throws InterruptedException {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("no answer", latch.await(5, TimeUnit.SECONDS));
			return result.getResponse();
		}
	}

	private int init(Activity a, int level) throws InterruptedException {
		Answer answer = new Answer();
		Ngsm.getInst().ngsmInit(a, level, answer);
		return answer.await();
	}

	private int run(String userId, String region) throws InterruptedException {
		Answer answer = new Answer();
		Ngsm.getInst().ngsmRun(userId, region, answer);
		return answer.await();
	}

	@Test
	public void initAnswersSuccessAndRefusesInvalidParameters() throws Exception {
		assertEquals(NgsmResult.SUCCESS, init(activity, 1));
		assertEquals(NgsmResult.INVALID_PARAMETER, init(null, 1));
		assertEquals(NgsmResult.INVALID_PARAMETER, init(activity, 0));
	}

	@Test
	public void runAnswersSuccessAndRefusesEmptyArguments() throws Exception {
		init(activity, 1);
		assertEquals(NgsmResult.SUCCESS, run("user1", "kr"));
		assertEquals(NgsmResult.INVALID_PARAMETER, run("", "kr"));
		assertEquals(NgsmResult.INVALID_PARAMETER, run("user1", null));
	}

	@Test
	public void valuesAreKeptChangedAndReleased() {
		assertNotNull(Ngsm.getInst().getNativeVersion());
		assertFalse(Ngsm.getInst().getNativeVersion().isEmpty());

		NgsmInt gold = new NgsmInt();
		assertTrue(gold.setData(100));
		assertTrue(gold.addData(25));
		assertTrue(gold.subData(5));
		assertEquals(120, (int) gold.getData());

		NgsmInt64 exp = new NgsmInt64();
		exp.setData(1L << 40);
		exp.addData(7L);
		exp.subData(2L);
		assertEquals((1L << 40) + 5, (long) exp.getData());

		NgsmShort lives = new NgsmShort();
		lives.setData((short) -300);
		lives.addData((short) 1000);
		assertEquals(700, (short) lives.getData());

		NgsmByte stage = new NgsmByte();
		stage.setData((byte) 10);
		stage.subData((byte) 3);
		assertEquals(7, (byte) stage.getData());

		NgsmFloat speed = new NgsmFloat();
		speed.setData(1.5f);
		speed.addData(0.25f);
		assertEquals(1.75f, speed.getData(), 0f);

		NgsmDouble rate = new NgsmDouble();
		rate.setData(10.5);
		rate.subData(0.25);
		assertEquals(10.25, rate.getData(), 0);

		gold.releaseData();
		gold.releaseData();
		assertFalse(gold.setData(1));
		assertEquals((1L << 40) + 5, (long) exp.getData());
		assertEquals(10.25, rate.getData(), 0);
		exp.releaseData();
		lives.releaseData();
		stage.releaseData();
		speed.releaseData();
		rate.releaseData();
		assertFalse(rate.addData(1.0));
	}

	@Test
	public void pauseAndResumeKeepTheModuleRunning() throws Exception {
		init(activity, 1);
		NgsmInt score = new NgsmInt();
		score.setData(42);

		controller.pause();
		Ngsm.getInst().ngsmPause(); // as the game's onPause does
		controller.resume();
		Ngsm.getInst().ngsmResume(); // as the game's onResume does

		assertEquals(42, (int) score.getData());
		assertEquals(NgsmResult.SUCCESS, run("user1", "kr"));
		score.releaseData();
	}
}
