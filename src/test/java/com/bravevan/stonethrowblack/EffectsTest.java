/*
 * Plain JUnit tests that step each effect in fixed 0.01 second updates and check when it switches
 * off and what value it settles at.
 */
package com.bravevan.stonethrowblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import geometry.Vector2;

/**
 * The timers of the effects the screens draw: fades, the floating label, the game's timer and
 * the stone bursts and sprays.
 */
public class EffectsTest {

	static void run(float seconds, Runnable step) {
		// Rounding the step count avoids float drift, so 0.25 seconds is exactly 25 updates.
		for (int i = 0; i < Math.round(seconds / 0.01f); i++) {
			step.run();
		}
	}

	@Test
	public void aShrinkingPulseEndsAtZeroAndAGrowingOneAtEightTenths() {
		// The shrinking run is halfway at 0.25 seconds and off by 0.51 seconds with a value of
		// exactly 0. The growing run is still on at 1.55 seconds and off by 1.61 seconds, held at
		// 0.8.
		PulseEffect pulse = new PulseEffect(2, 0);
		pulse.start(0.5f, 0);
		run(0.25f, () -> pulse.update(0.01f));
		assertEquals(0.5f, pulse.value, 0.01f);
		run(0.26f, () -> pulse.update(0.01f));
		assertEquals(0, pulse.active);
		assertEquals(0f, pulse.value, 0);

		pulse.start(2f, 1);
		run(1.55f, () -> pulse.update(0.01f));
		assertEquals(1, pulse.active);
		run(0.06f, () -> pulse.update(0.01f));
		assertEquals(0, pulse.active);
		assertEquals(0.8f, pulse.value, 0);
	}

	@Test
	public void theLabelFadesInStaysItsLifeAndFadesOut() {
		FloatingLabel label = new FloatingLabel();
		// The label is fully opaque after 0.25 seconds, still active at 1.55, fading at 1.75 and
		// gone by 1.85.
		label.spawn(1, 2, 0.5f, 0.7f, "BONUS THROW", 1.5f, 4);
		run(0.25f, () -> label.update(0.01f));
		assertEquals(1f, label.alpha, 0);
		run(1.3f, () -> label.update(0.01f));
		assertEquals(1, label.active);
		run(0.2f, () -> label.update(0.01f));
		assertTrue(label.alpha < 1);
		run(0.1f, () -> label.update(0.01f));
		assertEquals(0, label.active);
	}

	@Test
	public void theTimerTogglesEachPeriodAndALimitOfNLastsTwoNPeriods() {
		Timer timer = new Timer(0, 0);
		timer.start(4, 3, 3.7f, 1, 0.5f, 0);
		// With a 0.5 second period and a limit of 2, the timer runs about 2 seconds: it is still
		// on at 1.96 and off by 2.06.
		timer.limit = 2;
		run(0.51f, () -> timer.update(0.01f));
		assertEquals(0, timer.phase);
		run(1.45f, () -> timer.update(0.01f));
		assertTrue(timer.isActive());
		run(0.1f, () -> timer.update(0.01f));
		assertTrue(!timer.isActive());

		timer.start(0, 0, 0, 0, 0, 1);
		assertEquals("mode 1 keeps the period", 0.5f, timer.period, 0);
		assertEquals(4f, timer.position.x, 0);
	}

	@Test
	public void aBonusFlightBurstsAtTheGroundLevelAndEndsTwoSecondsLater() {
		StoneFlight flight = new StoneFlight(0, 0, 0, 1.5f, 6, 6);
		// The stone bursts into 40 pieces at about 2 seconds, and the flight finishes about 2
		// seconds after the burst.
		flight.start(new Vector2(4, 2), 3, 1.2f);
		run(1.95f, () -> flight.update(0.01f));
		assertEquals(0, flight.activeCount);
		run(0.1f, () -> flight.update(0.01f));
		assertEquals(40, flight.activeCount);
		run(1.9f, () -> flight.update(0.01f));
		assertEquals(1, flight.launched);
		run(0.15f, () -> flight.update(0.01f));
		assertEquals(0, flight.launched);
		assertEquals(1, flight.finished);
	}

	@Test
	public void aSprayEndsOnceNoParticleIsLeftAboveItsStart() {
		StoneSpray spray = new StoneSpray(0, 0);
		spray.launch(new Vector2(1, 0.6f), 5, 12, 26, 45);
		// Launching twice still leaves 26 particles, so the second call does not add to the first.
		spray.launch(new Vector2(1, 0.6f), 5, 12, 26, 45);
		assertEquals(26, spray.count);
		run(0.5f, () -> spray.update(0.01f));
		assertEquals(1, spray.state);
		run(3f, () -> spray.update(0.01f));
		assertEquals(0, spray.state);
	}
}
