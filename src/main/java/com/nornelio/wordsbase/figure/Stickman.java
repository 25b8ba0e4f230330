/*
 * Holds per-figure animation state for a stickman drawn from separate head, body, arm and leg
 * bitmaps, plus bitmap pools and crash sounds shared by every instance. loadBitmaps() must run
 * before any constructor, because the constructor picks a colour variant at random and then a
 * random bitmap from each pool of that variant. startRandomSwing(), startCrash() and finish() set
 * flags, ranges and speeds, and the per-frame update methods then advance them. All five motions
 * use one scheme: an offset moves by step × speed × direction, turns at its range, and stops or
 * flips side when it returns past zero, with active choosing between idle swing and crash
 * behaviour.
 */
package com.nornelio.wordsbase.figure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.SoundManager;
import com.nornelio.wordsbase.keys.SettingsManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Animation state of a stickman figure.
 */
public class Stickman {

	/**
	 * Makes loadBitmaps() fill the pools and register sounds only once; nothing in this class
	 * resets it.
	 */
	private static boolean assetsLoaded = false;

	/**
	 * Green pools end up with 10 heads, 16 bodies, 14 arms and 15 legs once loadBitmaps() has run.
	 */
	private static ArrayList<Bitmap> headsGreen = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> bodiesGreen = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> armsGreen = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> legsGreen = new ArrayList<Bitmap>();

	/**
	 * Brown pools end up with 3 heads, 4 bodies, 3 arms and 8 legs, counting the shared none
	 * bitmaps.
	 */
	private static ArrayList<Bitmap> headsBrown = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> bodiesBrown = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> armsBrown = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> legsBrown = new ArrayList<Bitmap>();

	private Random random = new Random();

	/**
	 * Set by startCrash() and cleared only by finish(); while true, each update method flips side
	 * at rest and never holds at the edge, so the flailing parts keep moving until finish().
	 */
	private boolean active  = false;
	private boolean finished = false;

	private Bitmap headBitmap = null;
	private Bitmap bodyBitmap = null;
	private Bitmap armBitmap = null;
	private Bitmap legBitmap = null;
	/**
	 * Index into the crash sounds registered by loadBitmaps(); 0 only until the constructor sets
	 * it.
	 */
	private int crashSoundId = 0;

	/**
	 * Outermost offset magnitude the arm reaches before turning; startRandomSwing() rerolls it to
	 * 8..12.
	 */
	private int armRange = 12;
	/**
	 * Number of edge calls in an idle swing: each call at the edge increments armBounceCount and
	 * the offset holds while the count stays below this.
	 */
	private int armMaxBounces = 10;

	private boolean armSwinging = false;
	private boolean armFlailing = false;

	private float armOffset = 0.0f;
	private float armSpeed = 0.5f;
	/**
	 * armDirection picks the side (+1 or -1) and armStep is +1 while moving outward and -1 while
	 * returning, so during a swing armOffset keeps the sign of armDirection.
	 */
	private int armDirection = 1;
	private int armStep = 1;
	private int armBounceCount = 0;

	private int legRange = 10;
	private int legMaxBounces = 10;

	private boolean legSwinging = false;
	private boolean legFlailing = false;

	private float legOffset = 0.0f;
	private float legSpeed = 0.5f;
	private int legDirection = -1;
	private int legStep = 1;
	private int legBounceCount = 0;

	private int headRange = 10;
	private int headMaxBounces = 10;

	private boolean headSwinging = false;
	private boolean headFlailing = false;

	private float headOffset = 0.0f;
	private float headSpeed = 0.5f;
	private int headDirection = -1;
	private int headStep = 1;
	private int headBounceCount = 0;

	private int bodyRange = 10;
	private int bodyMaxBounces = 10;

	private boolean bodySwinging = false;
	private boolean bodyFlailing = false;

	private float bodyOffset = 0.0f;
	private float bodySpeed = 0.5f;
	private int bodyDirection = -1;
	private int bodyStep = 1;
	private int bodyBounceCount = 0;

	/**
	 * spinRange is the angle at which the spin starts wobbling; spinStepsPerCycle calls make one
	 * half-wobble, and spinMaxCycles half-wobbles end it unless spinDone is set.
	 */
	private int spinRange = 145;
	private int spinMaxCycles = 4;
	private int spinStepsPerCycle = 8;

	private boolean spinning = false;
	private boolean spinDone = false;

	private float spinAngle = 0.0f;
	private float spinSpeed = 5.0f;
	private int spinDirection = 1;
	private int spinStep = 1;
	private int spinStepCount = 0;
	/**
	 * True while updateSpin() is in its wobble phase near spinRange, where it counts steps instead
	 * of checking range or zero.
	 */
	private boolean spinReversing = false;
	private int spinCycleCount = 0;

	/**
	 * Shared by all instances; each call to finish() or startCrash() adds one.
	 */
	private static int finishCount = 0;
	private static int crashCount = 0;

	/**
	 * Constructor
	 */
	public Stickman() {

		// nextInt(2) + 1 yields only 1 or 2, so the default branch does nothing; Random.nextInt
		// throws IllegalArgumentException for an empty pool, so loadBitmaps() must have run first.
		switch (random.nextInt(2) + 1) {
		case 1:
			headBitmap = headsGreen.get(random.nextInt(headsGreen.size()));
			bodyBitmap = bodiesGreen.get(random.nextInt(bodiesGreen.size()));
			armBitmap = armsGreen.get(random.nextInt(armsGreen.size()));
			legBitmap = legsGreen.get(random.nextInt(legsGreen.size()));
			break;
		case 2:
			headBitmap = headsBrown.get(random.nextInt(headsBrown.size()));
			bodyBitmap = bodiesBrown.get(random.nextInt(bodiesBrown.size()));
			armBitmap = armsBrown.get(random.nextInt(armsBrown.size()));
			legBitmap = legsBrown.get(random.nextInt(legsBrown.size()));
			break;
		default:
			break;
		}

		// Values 1..7, the same ids loadBitmaps() registers the crash sounds under.
		crashSoundId = random.nextInt(7) + 1;
	}

	/**
	 * Loads all bitmaps and crash sounds for the stickman figure.
	 */
	public static void loadBitmaps()
	{
		if (!assetsLoaded) {

			// Resources come from the context held by the SettingsManager singleton, so that
			// context must be set before this runs.
			Context context = SettingsManager.getInstance().getContext();

			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_01));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_02));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_03));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_04));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_05));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_06));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_07));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_08));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_09));
			headsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_green_10));

			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_01));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_02));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_03));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_04));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_05));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_06));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_07));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_08));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_09));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_10));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_11));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_12));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_13));
			bodiesGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_green_14));

			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_01));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_02));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_03));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_04));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_05));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_06));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_07));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_08));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_09));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_10));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_11));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_12));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_13));
			armsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_green_14));

			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_01));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_02));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_03));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_04));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_05));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_06));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_07));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_08));
			legsGreen.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_green_09));

			headsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_brown_01));
			headsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_brown_02));
			headsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.head_brown_03));

			bodiesBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_brown_01));
			bodiesBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.body_brown_02));

			armsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_brown_01));
			armsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_brown_02));
			armsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.arm_brown_03));

			legsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_brown_01));
			legsBrown.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_brown_02));

			// Each none bitmap is decoded once and the same instance is added to both colour
			// pools; for example 6 of the 15 green legs are these shared entries, so a green
			// figure draws one with odds 6 in 15.
			Bitmap body_none_01 = BitmapFactory.decodeResource(context.getResources(), R.drawable.body_none_01);
			bodiesGreen.add(body_none_01);
			bodiesBrown.add(body_none_01);

			Bitmap body_none_02 = BitmapFactory.decodeResource(context.getResources(), R.drawable.body_none_02);
			bodiesGreen.add(body_none_02);
			bodiesBrown.add(body_none_02);

			Bitmap leg_none_01 = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_none_01);
			legsGreen.add(leg_none_01);
			legsBrown.add(leg_none_01);

			Bitmap leg_none_02 = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_none_02);
			legsGreen.add(leg_none_02);
			legsBrown.add(leg_none_02);

			Bitmap leg_none_03 = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_none_03);
			legsGreen.add(leg_none_03);
			legsBrown.add(leg_none_03);

			Bitmap leg_none_04 = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_none_04);
			legsGreen.add(leg_none_04);
			legsBrown.add(leg_none_04);

			Bitmap leg_none_05 = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_none_05);
			legsGreen.add(leg_none_05);
			legsBrown.add(leg_none_05);

			Bitmap leg_none_06 = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_none_06);
			legsGreen.add(leg_none_06);
			legsBrown.add(leg_none_06);

			// Registers the seven crash sounds under ids 1..7, the range the constructor draws
			// crashSoundId from.
			SoundManager.load(context, 1, R.raw.crash01);
			SoundManager.load(context, 2, R.raw.crash02);
			SoundManager.load(context, 3, R.raw.crash03);
			SoundManager.load(context, 4, R.raw.crash04);
			SoundManager.load(context, 5, R.raw.crash05);
			SoundManager.load(context, 6, R.raw.crash06);
			SoundManager.load(context, 7, R.raw.crash07);

			assetsLoaded = true;
		}
	}

	/**
	 * @return head bitmap.
	 */
	public Bitmap getHeadBitmap()
	{
		return headBitmap;
	}

	/**
	 * @return body bitmap.
	 */
	public Bitmap getBodyBitmap()
	{
		return bodyBitmap;
	}

	/**
	 * @return arm bitmap.
	 */
	public Bitmap getArmBitmap()
	{
		return armBitmap;
	}

	/**
	 * @return leg bitmap.
	 */
	public Bitmap getLegBitmap()
	{
		return legBitmap;
	}

	/**
	 * @return true if active.
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * @return true once the stickman has finished.
	 */
	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Starts a crash animation.
	 * @param playSound if true then play some crash sound.
	 */
	public void startCrash(boolean playSound)
	{
		crashCount++;

		// With active true every update method switches to flail mode: at rest it flips side
		// instead of stopping, and at the edge it turns without holding.
		active = true;

		// Picks one of four pairs, each an arm or leg together with the head or body; flags are
		// only set here, so pairs chosen by earlier crashes stay on.
		switch (random.nextInt(4) + 1) {
		case 1:
			armFlailing = true;
			headFlailing = true;
			break;
		case 2:
			armFlailing = true;
			bodyFlailing = true;
			break;
		case 3:
			legFlailing = true;
			headFlailing = true;
			break;
		case 4:
			legFlailing = true;
			bodyFlailing = true;
			break;
		default:
			break;
		}

		// Crash speeds of 4 and 5 exceed idle speeds, for example an arm at speed 4 covers a range
		// of 12 in three steps; only the arm's step is reset to outward, the other parts keep
		// their current step.
		armStep = 1;
		armSpeed = 4.0f;
		legSpeed = 5.0f;
		headSpeed = 4.0f;
		bodySpeed = 4.0f;

		if (playSound) {
			SoundManager.play(crashSoundId);
		}
	}

	/**
	 * Starts finish animation.
	 */
	public void finish()
	{
		// Clearing active makes the update methods stop at rest again, and spinDone starts the
		// finishing spin with an outward step; nothing here clears spinDone, so isAnySwinging()
		// and isSpinning() stay true afterwards.
		finishCount++;

		active = false;
		finished = true;

		if (!spinDone) {
			spinDone = true;
			spinStep = 1;
		}
	}

	/**
	 * Starts an animation.
	 */
	public void startRandomSwing()
	{
		// Only one idle motion runs at a time and none during a crash; after finish() spinDone
		// keeps isAnySwinging() true, so this returns at once.
		if (active || isAnySwinging()) {
			return;
		}

		switch (random.nextInt(5) + 1) {
		case 1:
			armSwinging = true;
			armRange = random.nextInt(5) + 8;
			armMaxBounces = random.nextInt(5) + 8;
			armDirection = random.nextInt(2) == 0 ? 1 : -1;
			// Starting one unit out on the chosen side matters: at 0 the first update would find
			// the part already at rest and, with active false, stop it immediately.
			armOffset = armDirection * 1;
			armStep = 1;
			// nextFloat() is in [0, 1), so speed lies in [0.5, 1.0); with range 8 and speed 0.5
			// the arm needs 14 calls to go from 1 to 8.
			armSpeed = 0.5f + random.nextFloat() / 2.0f;
			armBounceCount = 0;
			break;
		case 2:
			legSwinging = true;
			legRange = random.nextInt(5) + 8;
			legMaxBounces = random.nextInt(5) + 8;
			legDirection = random.nextInt(2) == 0 ? 1 : -1;
			legOffset = legDirection * 1;
			legStep = 1;
			legSpeed = 0.5f + random.nextFloat() / 2.0f;
			legBounceCount = 0;
			break;
		case 3:
			headSwinging = true;
			// Head range is 13..22 and speed in [1.2, 1.7); the direction is fixed at -1, so the
			// head always swings to the negative side first.
			headRange = random.nextInt(10) + 13;
			headMaxBounces = random.nextInt(5) + 8;
			headDirection = -1;
			headOffset = headDirection * 1;
			headStep = 1;
			headSpeed = 1.2f + random.nextFloat() / 2.0f;
			headBounceCount = 0;
			break;
		case 4:
			bodySwinging = true;
			// Body range is 15..29 and speed in [1.5, 3.5); the direction is fixed at +1.
			bodyRange = random.nextInt(15) + 15;
			bodyMaxBounces = random.nextInt(5) + 8;
			bodyDirection = 1;
			bodyOffset = bodyDirection * 1;
			bodyStep = 1;
			bodySpeed = 1.5f + random.nextFloat() * 2.0f;
			bodyBounceCount = 0;
			break;
		case 5:
			spinning = true;
			// Spin range is 145..154 with 2..4 half-wobbles and speed in [4, 6).
			spinRange = random.nextInt(10) + 145;
			spinMaxCycles = random.nextInt(3) + 2;
			spinStepsPerCycle = 8;
			spinDirection = 1;
			spinAngle = spinDirection * 1;
			spinStep = 1;
			spinSpeed = 4.0f + random.nextFloat() * 2.0f;
			spinStepCount = 0;
			break;
		default:
			break;
		}
	}
	
	/**
	 * @return true if any swinging is playing.
	 */
	public boolean isAnySwinging()
	{
		// Counts crash flailing and the finishing spin as well as idle swings, which is what
		// blocks new idle swings during a crash and after finish().
		return (armSwinging || armFlailing || headSwinging || headFlailing || legSwinging || legFlailing || bodySwinging || bodyFlailing || spinning || spinDone);
	}
	
	/**
	 * @return true if the arm is swinging.
	 */
	public boolean isArmSwinging()
	{
		return (armSwinging || armFlailing);
	}

	/**
	 * @return arm offset.
	 */
	public float updateArmOffset()
	{
		// Offset has reached or crossed zero against armDirection: an idle swing ends and snaps to
		// 0, while a crash flips side and heads outward; for example direction 1 and offset 0
		// become direction -1 and, at speed 4, offset -4 after the move below.
		if (((armDirection > 0) && (armOffset <= 0)) || ((armDirection < 0) && (armOffset >= 0))) {

			if (!active) {
				armSwinging = false;
				armOffset = 0.0f;
			}
			else {
				armDirection = armDirection * -1;
				armStep = 1;
			}

		} else if (((armDirection > 0) && (armOffset >= armRange * armDirection)) || ((armDirection < 0) && (armOffset <= armRange * armDirection))) {

			// Offset has reached armRange on its side, so the step turns inward. Idle, each such
			// call counts a bounce and returns the offset unchanged until the count reaches
			// armMaxBounces; with 10 the offset holds for nine calls and the tenth starts the
			// return.
			if (!active) {
				armStep = -1;
				armBounceCount++;

				// hold at the outermost position for a few frames
				if (armBounceCount < armMaxBounces) {
					return armOffset;
				}
			}
			else {
				// A crash turns straight back without holding or counting bounces.
				armStep = -1;
			}
		}

		// One step of step × speed × direction; returning with step -1, speed 0.5 and direction -1
		// adds +0.5, moving a negative offset back toward zero.
		armOffset += (armStep * armSpeed) * armDirection;
		return armOffset;
	}

	/**
	 * @return true if the leg is swinging.
	 */
	public boolean isLegSwinging()
	{
		return (legSwinging || legFlailing);
	}

	/**
	 * @return leg offset.
	 */
	public float updateLegOffset()
	{
		// Same scheme as updateArmOffset() for the leg, with the same rest, edge-hold and crash
		// cases.
		if (((legDirection > 0) && (legOffset <= 0)) || ((legDirection < 0) && (legOffset >= 0))) {

			if (!active) {
				legSwinging = false;
				legOffset = 0.0f;
			}
			else {
				legDirection = legDirection * -1;
				legStep = 1;
			}

		} else if (((legDirection > 0) && (legOffset >= legRange * legDirection)) || ((legDirection < 0) && (legOffset <= legRange * legDirection))) {

			if (!active) {
				legStep = -1;
				legBounceCount++;

				if (legBounceCount < legMaxBounces) {
					return legOffset;
				}
			}
			else {
				legStep = -1;
			}
		}

		legOffset += (legStep * legSpeed) * legDirection;
		return legOffset;
	}

	/**
	 * @return true if the head is swinging.
	 */
	public boolean isHeadSwinging()
	{
		return (headSwinging || headFlailing);
	}

	/**
	 * @return head offset.
	 */
	public float updateHeadOffset()
	{
		// Same scheme for the head; idle head swings always start toward negative offsets.
		if (((headDirection > 0) && (headOffset <= 0)) || ((headDirection < 0) && (headOffset >= 0))) {

			if (!active) {
				headSwinging = false;
				headOffset = 0.0f;
			}
			else {
				headDirection = headDirection * -1;
				headStep = 1;
			}

		} else if (((headDirection > 0) && (headOffset >= headRange * headDirection)) || ((headDirection < 0) && (headOffset <= headRange * headDirection))) {

			if (!active) {
				headStep = -1;
				headBounceCount++;

				if (headBounceCount < headMaxBounces) {
					return headOffset;
				}
			}
			else {
				headStep = -1;
			}
		}

		headOffset += (headStep * headSpeed) * headDirection;
		return headOffset;
	}

	/**
	 * @return true if the body is swinging.
	 */
	public boolean isBodySwinging()
	{
		return (bodySwinging || bodyFlailing);
	}

	/**
	 * @return body offset.
	 */
	public float updateBodyOffset()
	{
		// Same scheme for the body; idle body swings always start toward positive offsets.
		if (((bodyDirection > 0) && (bodyOffset <= 0)) || ((bodyDirection < 0) && (bodyOffset >= 0))) {

			if (!active) {
				bodySwinging = false;
				bodyOffset = 0.0f;
			}
			else {
				bodyDirection = bodyDirection * -1;
				bodyStep = 1;
			}

		} else if (((bodyDirection > 0) && (bodyOffset >= bodyRange * bodyDirection)) || ((bodyDirection < 0) && (bodyOffset <= bodyRange * bodyDirection))) {

			if (!active) {
				bodyStep = -1;
				bodyBounceCount++;

				if (bodyBounceCount < bodyMaxBounces) {
					return bodyOffset;
				}
			}
			else {
				bodyStep = -1;
			}
		}

		bodyOffset += (bodyStep * bodySpeed) * bodyDirection;
		return bodyOffset;
	}

	/**
	 * @return true if the spin/flip is active.
	 */
	public boolean isSpinning()
	{
		return (spinning || spinDone);
	}

	/**
	 * @return spin/flip angle.
	 */
	public float updateSpin()
	{
		// Wobble phase: each call moves by spinSpeed in the current step and, every
		// spinStepsPerCycle calls, flips the step and counts a half-wobble, so with speed 5 and 8
		// steps the angle drops 40 then rises 40. After spinMaxCycles half-wobbles the step is
		// forced inward and the phase ends, letting the path below carry the angle back; with
		// spinDone set that exit is skipped and the wobble repeats.
		if (spinReversing) {
			spinStepCount++;
			spinAngle += (spinStep * spinSpeed) * spinDirection;

			if (spinStepCount == spinStepsPerCycle) {
				spinCycleCount++;

				spinStep = spinStep * -1;
				spinStepCount = 0;

				if ((spinCycleCount == spinMaxCycles) && !spinDone) {
					spinStep = -1;
					spinReversing = false;
					spinCycleCount = 0;
					spinStepCount = 0;
				}
			}

			return spinAngle;
		}

		// At or past zero: a spin stops and resets to 0, but the move below still applies; after
		// finish() set spinStep to 1, with spinDirection 1 and speed 5 the angle goes from 0 to 5,
		// which is how the finishing spin starts from rest.
		if (((spinDirection > 0) && (spinAngle <= 0)) || ((spinDirection < 0) && (spinAngle >= 0))) {

			if (!active) {
				spinning = false;
				spinAngle = 0.0f;
			}
			else {
				spinDirection = spinDirection * -1;
				spinStep = 1;
			}

		} else if (((spinDirection > 0) && (spinAngle >= spinRange * spinDirection)) || ((spinDirection < 0) && (spinAngle <= spinRange * spinDirection))) {

			// Reaching spinRange while idle enters the wobble phase instead of holding, and the
			// move below is its first inward step.
			if (!active) {
				spinStep = -1;
				spinReversing = true;
			}
			else {
				// During a crash the spin turns straight back toward zero.
				spinStep = -1;
			}
		}

		spinAngle += (spinStep * spinSpeed) * spinDirection;
		return spinAngle;
	}

}
