/*
 * Describes each fish kind as constant data: a numeric code, a frame ID table, frame lists for
 * swimming, idling and dying, two offset tables, two bounds tables, a type and a difficulty. Each
 * constant passes its tables from Tables or ExtraFishTables to the constructor, which stores them,
 * and read-only getters hand them back. The fields are set only in the constructor and no setter
 * exists, so every value stays fixed. Type 0 kinds pass null for idle frames, offsetsA and
 * boundsB, so callers must null-check those getters before using them.
 */
package com.norvezo.data;

public enum FishType {

	/**
	 * Arguments follow the constructor order: code, frameIds, swimFrames, idleFrames, deathFrames,
	 * offsetsA, offsetsB, boundsA, boundsB, type, difficulty, which differs from the field
	 * declaration order. A new constant must keep this order.
	 */
	fish31(649, Tables.FISH31_FRAME_IDS, Tables.FISH31_SWIM_FRAMES, null,
			Tables.FISH31_DEATH_FRAMES, null, Tables.FISH31_OFFSETS_B,
			Tables.FISH31_BOUNDS_A, null, 0, 1),
	fish42(652, Tables.FISH42_FRAME_IDS, Tables.FISH42_SWIM_FRAMES,
			Tables.FISH42_IDLE_FRAMES, Tables.FISH42_DEATH_FRAMES,
			Tables.FISH42_OFFSETS_A, Tables.FISH42_OFFSETS_B,
			Tables.FISH42_BOUNDS_A, Tables.FISH42_BOUNDS_B, 1, 2),
	/**
	 * Each maxfish constant is type 1 with difficulty 4 and passes null death frames, unlike the
	 * other type 1 kinds, so getDeathFrames returns null for them.
	 */
	maxfish1(670, Tables.MAXFISH1_FRAME_IDS, Tables.MAXFISH1_SWIM_FRAMES,
			Tables.MAXFISH1_IDLE_FRAMES, null, Tables.MAXFISH1_OFFSETS_A,
			Tables.MAXFISH1_OFFSETS_B, Tables.MAXFISH1_BOUNDS_A,
			Tables.MAXFISH1_BOUNDS_B, 1, 4),
	fish25(666, Tables.FISH25_FRAME_IDS, Tables.FISH25_SWIM_FRAMES,
			Tables.FISH25_IDLE_FRAMES, Tables.FISH25_DEATH_FRAMES,
			Tables.FISH25_OFFSETS_A, Tables.FISH25_OFFSETS_B,
			Tables.FISH25_BOUNDS_A, Tables.FISH25_BOUNDS_B, 1, 3),
	fish11(653, Tables.FISH11_FRAME_IDS, Tables.FISH11_SWIM_FRAMES, null,
			Tables.FISH11_DEATH_FRAMES, null, Tables.FISH11_OFFSETS_B,
			Tables.FISH11_BOUNDS_A, null, 0, 1),
	maxfish2(668, Tables.MAXFISH2_FRAME_IDS, Tables.MAXFISH2_SWIM_FRAMES,
			Tables.MAXFISH2_IDLE_FRAMES, null, Tables.MAXFISH2_OFFSETS_A,
			Tables.MAXFISH2_OFFSETS_B, Tables.MAXFISH2_BOUNDS_A,
			Tables.MAXFISH2_BOUNDS_B, 1, 4),
	maxfish4(650, Tables.MAXFISH4_FRAME_IDS, Tables.MAXFISH4_SWIM_FRAMES,
			Tables.MAXFISH4_IDLE_FRAMES, null, Tables.MAXFISH4_OFFSETS_A,
			Tables.MAXFISH4_OFFSETS_B, Tables.MAXFISH4_BOUNDS_A,
			Tables.MAXFISH4_BOUNDS_B, 1, 4),
	fish44(648, Tables.FISH44_FRAME_IDS, Tables.FISH44_SWIM_FRAMES,
			Tables.FISH44_IDLE_FRAMES, Tables.FISH44_DEATH_FRAMES,
			Tables.FISH44_OFFSETS_A, Tables.FISH44_OFFSETS_B,
			Tables.FISH44_BOUNDS_A, Tables.FISH44_BOUNDS_B, 1, 3),
	fish01(640, Tables.FISH01_FRAME_IDS, Tables.FISH01_SWIM_FRAMES, null,
			Tables.FISH01_DEATH_FRAMES, null, Tables.FISH01_OFFSETS_B,
			Tables.FISH01_BOUNDS_A, null, 0, 0),
	fish15(646, Tables.FISH15_FRAME_IDS, Tables.FISH15_SWIM_FRAMES,
			Tables.FISH15_IDLE_FRAMES, Tables.FISH15_DEATH_FRAMES,
			Tables.FISH15_OFFSETS_A, Tables.FISH15_OFFSETS_B,
			Tables.FISH15_BOUNDS_A, Tables.FISH15_BOUNDS_B, 1, 3),
	fish33(657, Tables.FISH33_FRAME_IDS, Tables.FISH33_SWIM_FRAMES,
			Tables.FISH33_IDLE_FRAMES, Tables.FISH33_DEATH_FRAMES,
			Tables.FISH33_OFFSETS_A, Tables.FISH33_OFFSETS_B,
			Tables.FISH33_BOUNDS_A, Tables.FISH33_BOUNDS_B, 1, 3),
	fish12(663, Tables.FISH12_FRAME_IDS, Tables.FISH12_SWIM_FRAMES,
			Tables.FISH12_IDLE_FRAMES, Tables.FISH12_DEATH_FRAMES,
			Tables.FISH12_OFFSETS_A, Tables.FISH12_OFFSETS_B,
			Tables.FISH12_BOUNDS_A, Tables.FISH12_BOUNDS_B, 1, 2),
	fish21(661, Tables.FISH21_FRAME_IDS, Tables.FISH21_SWIM_FRAMES, null,
			Tables.FISH21_DEATH_FRAMES, null, Tables.FISH21_OFFSETS_B,
			Tables.FISH21_BOUNDS_A, null, 0, 1),
	maxfish3(659, Tables.MAXFISH3_FRAME_IDS, Tables.MAXFISH3_SWIM_FRAMES,
			Tables.MAXFISH3_IDLE_FRAMES, null, Tables.MAXFISH3_OFFSETS_A,
			Tables.MAXFISH3_OFFSETS_B, Tables.MAXFISH3_BOUNDS_A,
			Tables.MAXFISH3_BOUNDS_B, 1, 4),
	fish14(658, Tables.FISH14_FRAME_IDS, Tables.FISH14_SWIM_FRAMES,
			Tables.FISH14_IDLE_FRAMES, Tables.FISH14_DEATH_FRAMES,
			Tables.FISH14_OFFSETS_A, Tables.FISH14_OFFSETS_B,
			Tables.FISH14_BOUNDS_A, Tables.FISH14_BOUNDS_B, 1, 3),
	fish23(669, Tables.FISH23_FRAME_IDS, Tables.FISH23_SWIM_FRAMES,
			Tables.FISH23_IDLE_FRAMES, Tables.FISH23_DEATH_FRAMES,
			Tables.FISH23_OFFSETS_A, Tables.FISH23_OFFSETS_B,
			Tables.FISH23_BOUNDS_A, Tables.FISH23_BOUNDS_B, 1, 3),
	fish24(665, Tables.FISH24_FRAME_IDS, Tables.FISH24_SWIM_FRAMES,
			Tables.FISH24_IDLE_FRAMES, Tables.FISH24_DEATH_FRAMES,
			Tables.FISH24_OFFSETS_A, Tables.FISH24_OFFSETS_B,
			Tables.FISH24_BOUNDS_A, Tables.FISH24_BOUNDS_B, 1, 3),
	fish43(647, Tables.FISH43_FRAME_IDS, Tables.FISH43_SWIM_FRAMES,
			Tables.FISH43_IDLE_FRAMES, Tables.FISH43_DEATH_FRAMES,
			Tables.FISH43_OFFSETS_A, Tables.FISH43_OFFSETS_B,
			Tables.FISH43_BOUNDS_A, Tables.FISH43_BOUNDS_B, 1, 3),
	fish41(662, Tables.FISH41_FRAME_IDS, Tables.FISH41_SWIM_FRAMES, null,
			Tables.FISH41_DEATH_FRAMES, null, Tables.FISH41_OFFSETS_B,
			Tables.FISH41_BOUNDS_A, null, 0, 1),
	/**
	 * Code 647 is shared with fish43, so a search by code alone would match two constants.
	 */
	fish02(647, Tables.FISH02_FRAME_IDS, Tables.FISH02_SWIM_FRAMES, null,
			Tables.FISH02_DEATH_FRAMES, null, Tables.FISH02_OFFSETS_B,
			Tables.FISH02_BOUNDS_A, null, 0, 0),
	fish03(667, Tables.FISH03_FRAME_IDS, Tables.FISH03_SWIM_FRAMES, null,
			Tables.FISH03_DEATH_FRAMES, null, Tables.FISH03_OFFSETS_B,
			Tables.FISH03_BOUNDS_A, null, 0, 0),
	fish13(654, Tables.FISH13_FRAME_IDS, Tables.FISH13_SWIM_FRAMES,
			Tables.FISH13_IDLE_FRAMES, Tables.FISH13_DEATH_FRAMES,
			Tables.FISH13_OFFSETS_A, Tables.FISH13_OFFSETS_B,
			Tables.FISH13_BOUNDS_A, Tables.FISH13_BOUNDS_B, 1, 3),
	fish32(645, Tables.FISH32_FRAME_IDS, Tables.FISH32_SWIM_FRAMES,
			Tables.FISH32_IDLE_FRAMES, Tables.FISH32_DEATH_FRAMES,
			Tables.FISH32_OFFSETS_A, Tables.FISH32_OFFSETS_B,
			Tables.FISH32_BOUNDS_A, Tables.FISH32_BOUNDS_B, 1, 3),
	fish22(644, Tables.FISH22_FRAME_IDS, Tables.FISH22_SWIM_FRAMES,
			Tables.FISH22_IDLE_FRAMES, Tables.FISH22_DEATH_FRAMES,
			Tables.FISH22_OFFSETS_A, Tables.FISH22_OFFSETS_B,
			Tables.FISH22_BOUNDS_A, Tables.FISH22_BOUNDS_B, 1, 2),
	bossfish(643, Tables.BOSSFISH_FRAME_IDS, Tables.BOSSFISH_SWIM_FRAMES,
			Tables.BOSSFISH_IDLE_FRAMES, Tables.BOSSFISH_DEATH_FRAMES,
			Tables.BOSSFISH_OFFSETS_A, Tables.BOSSFISH_OFFSETS_B,
			Tables.BOSSFISH_BOUNDS_A, Tables.BOSSFISH_BOUNDS_B, 1, 3),
	fish04(642, Tables.FISH04_FRAME_IDS, Tables.FISH04_SWIM_FRAMES, null,
			Tables.FISH04_DEATH_FRAMES, null, Tables.FISH04_OFFSETS_B,
			Tables.FISH04_BOUNDS_A, null, 0, 0),
	dianman(651, ExtraFishTables.DIANMAN_FRAME_IDS,
			ExtraFishTables.DIANMAN_SWIM_FRAMES, null,
			ExtraFishTables.DIANMAN_DEATH_FRAMES, null,
			ExtraFishTables.DIANMAN_OFFSETS_B,
			ExtraFishTables.DIANMAN_BOUNDS_A, null, 0, 0),
	/**
	 * tianluo, relang and yuer pass null for deathFrames and boundsA as well, leaving only
	 * frameIds, swimFrames and offsetsB set.
	 */
	tianluo(660, ExtraFishTables.TIANLUO_FRAME_IDS,
			ExtraFishTables.TIANLUO_SWIM_FRAMES, null, null, null,
			ExtraFishTables.TIANLUO_OFFSETS_B, null, null, 0, 0),
	/**
	 * relang and yuer both use code 29.
	 */
	relang(29, ExtraFishTables.RELANG_FRAME_IDS,
			ExtraFishTables.RELANG_SWIM_FRAMES, null, null, null,
			ExtraFishTables.RELANG_OFFSETS_B, null, null, 0, 0),
	yuer(29, ExtraFishTables.YUER_FRAME_IDS,
			ExtraFishTables.YUER_SWIM_FRAMES, null, null, null,
			ExtraFishTables.YUER_OFFSETS_B, null, null, 0, 0),
	bonefish(30, Tables.BONEFISH_FRAME_IDS, Tables.BONEFISH_SWIM_FRAMES,
			Tables.BONEFISH_IDLE_FRAMES, Tables.BONEFISH_DEATH_FRAMES,
			Tables.BONEFISH_OFFSETS_A, Tables.BONEFISH_OFFSETS_B,
			Tables.BONEFISH_BOUNDS_A, Tables.BONEFISH_BOUNDS_B, 1, 2),
	icefish(655, Tables.ICEFISH_FRAME_IDS, Tables.ICEFISH_SWIM_FRAMES, null,
			Tables.ICEFISH_DEATH_FRAMES, null, Tables.ICEFISH_OFFSETS_B,
			Tables.ICEFISH_BOUNDS_A, null, 0, 1),
	nemo(641, Tables.NEMO_FRAME_IDS, Tables.NEMO_SWIM_FRAMES,
			Tables.NEMO_IDLE_FRAMES, Tables.NEMO_DEATH_FRAMES,
			Tables.NEMO_OFFSETS_A, Tables.NEMO_OFFSETS_B,
			Tables.NEMO_BOUNDS_A, Tables.NEMO_BOUNDS_B, 1, 2),
	/**
	 * nemo2 and nemo1 both use code 9.
	 */
	nemo2(9, Tables.NEMO2_FRAME_IDS, Tables.NEMO2_SWIM_FRAMES,
			Tables.NEMO2_IDLE_FRAMES, Tables.NEMO2_DEATH_FRAMES,
			Tables.NEMO2_OFFSETS_A, Tables.NEMO2_OFFSETS_B,
			Tables.NEMO2_BOUNDS_A, Tables.NEMO2_BOUNDS_B, 1, 2),
	nemo1(9, Tables.NEMO1_FRAME_IDS, Tables.NEMO1_SWIM_FRAMES,
			Tables.NEMO1_IDLE_FRAMES, Tables.NEMO1_DEATH_FRAMES,
			Tables.NEMO1_OFFSETS_A, Tables.NEMO1_OFFSETS_B,
			Tables.NEMO1_BOUNDS_A, Tables.NEMO1_BOUNDS_B, 1, 2),
	nemo3(0, Tables.NEMO3_FRAME_IDS, Tables.NEMO3_SWIM_FRAMES,
			Tables.NEMO3_IDLE_FRAMES, Tables.NEMO3_DEATH_FRAMES,
			Tables.NEMO3_OFFSETS_A, Tables.NEMO3_OFFSETS_B,
			Tables.NEMO3_BOUNDS_A, Tables.NEMO3_BOUNDS_B, 1, 2),
	sleepfish(664, Tables.SLEEPFISH_FRAME_IDS, Tables.SLEEPFISH_SWIM_FRAMES,
			null, Tables.SLEEPFISH_DEATH_FRAMES, null,
			Tables.SLEEPFISH_OFFSETS_B, Tables.SLEEPFISH_BOUNDS_A, null, 0, 1);

	/**
	 * Not unique across constants.
	 */
	private int code;
	/**
	 * Always 0: the constructor sets it and nothing else writes it.
	 */
	private int status;
	/**
	 * 0 or 1 in the shown constants. Every type 1 constant supplies idleFrames, offsetsA and
	 * boundsB, and every type 0 constant passes null for them.
	 */
	private int type;
	/**
	 * Ranges from 0 to 4 across the shown constants.
	 */
	private int difficulty;

	private int[] idleFrames;
	private int[] swimFrames;
	private int[] deathFrames;
	private float[] boundsA;
	private float[] boundsB;
	private float[] offsetsA;
	private float[] offsetsB;
	private int[] frameIds;

	/**
	 * Stores the array references as given, without copying, and does no null checks.
	 */
	FishType(int code, int[] frameIds, int[] swimFrames, int[] idleFrames,
			int[] deathFrames, float[] offsetsA, float[] offsetsB,
			float[] boundsA, float[] boundsB, int type, int difficulty) {
		this.code = code;
		this.frameIds = frameIds;
		this.swimFrames = swimFrames;
		this.idleFrames = idleFrames;
		this.deathFrames = deathFrames;
		this.offsetsA = offsetsA;
		this.offsetsB = offsetsB;
		this.boundsA = boundsA;
		this.boundsB = boundsB;
		// status is not a constructor argument, so every constant starts and stays at 0.
		this.status = 0;
		this.type = type;
		this.difficulty = difficulty;
	}

	public final int getStatus() {
		return status;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Null for every type 0 constant.
	 */
	public final int[] getIdleFrames() {
		return idleFrames;
	}

	/**
	 * Returns the stored array itself, so a write through it changes this constant's data for all
	 * users. The same holds for every array getter here.
	 */
	public final int[] getSwimFrames() {
		return swimFrames;
	}

	/**
	 * Null for the maxfish constants and for tianluo, relang and yuer.
	 */
	public final int[] getDeathFrames() {
		return deathFrames;
	}

	public final int getType() {
		return type;
	}

	/**
	 * Null for tianluo, relang and yuer.
	 */
	public final float[] getBoundsA() {
		return boundsA;
	}

	/**
	 * Null for every type 0 constant.
	 */
	public final float[] getBoundsB() {
		return boundsB;
	}

	/**
	 * Null for every type 0 constant.
	 */
	public final float[] getOffsetsA() {
		return offsetsA;
	}

	/**
	 * Never passed as a literal null by any constant.
	 */
	public final float[] getOffsetsB() {
		return offsetsB;
	}

	public final int getDifficulty() {
		return difficulty;
	}

	public final int[] getFrameIds() {
		return frameIds;
	}
}
