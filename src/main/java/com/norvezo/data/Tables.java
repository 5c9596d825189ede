/*
 * Static per-fish animation and box data, followed by player-fish and per-world score tables, all
 * kept in public arrays. Where present, a fish's FRAME_IDS lists idle frames, then swim frames,
 * then the still pose, and its SWIM, IDLE and DEATH arrays are sequences drawn from that list.
 * Every box field refers to one of four private arrays, so writing into one fish's box changes
 * that box for every fish using it. Rows of the score tables are indexed by world 0 to 3. Each
 * fishScores and fishRainbowScores row is world 0's row times 1, 1.5, 2 or 2.5, so world 2 at
 * level 3 gives 80 × 2 = 160.
 */
package com.norvezo.data;

/**
 * Frame, layout and score tables. A fish's frames are the drawable indexes of ImageAssetLoader
 * (index i stands at line 26 + i of its drawables list): <name>_you_* swim, <name>_chi_* eat (the
 * idle frames) and <name>_zheng the still pose, where <name> is the fish's portrait in
 * FishConfig.fishIds (yugang_fish_<name>). Only plainly named drawables are used. The death frames
 * are the turn: swim, still, still, swim, so the flip falls on the still pose (frame 1). Every fish
 * frame is 96 by 64, so all fish share one layout in frame pixels.
 */
public final class Tables {
	/** Body (lure) box: left, right, bottom, top. */
	private static final float[] BODY = new float[] {8.0F, 88.0F, 8.0F, 56.0F};
	/** Bite (hit) box at the front of the body, the right side of the frame. */
	private static final float[] HIT_BOX = new float[] {56.0F, 92.0F, 16.0F, 48.0F};
	/** The frame centre, so a turn does not shift the fish. */
	private static final float[] FLIP = new float[] {48.0F, 32.0F};
	/**
	 * The mouth point at the front of the fish: x 88 is the body box's right edge, and y 32 is
	 * half of the 64-pixel frame height.
	 */
	private static final float[] MOUTH = new float[] {88.0F, 32.0F};

	// baiseyu
	public static final int[] FISH31_FRAME_IDS = new int[] {226, 227, 228, 229, 230, 231, 232};
	/**
	 * Six swim frames, 226 to 231; the seventh FRAME_IDS entry, 232, is the still pose and is
	 * never part of the swim loop.
	 */
	public static final int[] FISH31_SWIM_FRAMES = new int[] {226, 227, 228, 229, 230, 231};
	/**
	 * The turn starts on the first swim frame 226, holds the still pose 232 for two steps, then
	 * returns to 226.
	 */
	public static final int[] FISH31_DEATH_FRAMES = new int[] {226, 232, 232, 226};
	/**
	 * This is the BODY array itself, not a copy, so writing into it moves the body box of every
	 * fish that shares it.
	 */
	public static final float[] FISH31_OFFSETS_B = BODY;
	/**
	 * With no IDLE, OFFSETS_A or BOUNDS_B tables, this fish has only a body box and a flip point.
	 */
	public static final float[] FISH31_BOUNDS_A = FLIP;
	// baoshishibanyu
	public static final int[] FISH42_FRAME_IDS = new int[] {233, 234, 235, 236, 237, 238, 239, 240, 241, 242, 243, 244, 245};
	/**
	 * FRAME_IDS splits into 4 idle frames (233 to 236), 8 swim frames (237 to 244) and the still
	 * pose 245, 13 entries in all.
	 */
	public static final int[] FISH42_SWIM_FRAMES = new int[] {237, 238, 239, 240, 241, 242, 243, 244};
	/**
	 * The first four ids form the idle loop, so it repeats every fourth step.
	 */
	public static final int[] FISH42_IDLE_FRAMES = new int[] {233, 234, 235, 236};
	/**
	 * The turn holds the still pose 245 between two showings of the first swim frame 237.
	 */
	public static final int[] FISH42_DEATH_FRAMES = new int[] {237, 245, 245, 237};
	/**
	 * The hit box spans x 56 to 92 and y 16 to 48, and overlaps the body box from x 56 to 88.
	 */
	public static final float[] FISH42_OFFSETS_A = HIT_BOX;
	public static final float[] FISH42_OFFSETS_B = BODY;
	/**
	 * A turn mirrors the frame about x 48, so x 8 maps to 96 − 8 = 88 and the body box 8 to 88
	 * stays in place.
	 */
	public static final float[] FISH42_BOUNDS_A = FLIP;
	/**
	 * Unlike the hit box, this is a single point at the right end of the body box, at mid height.
	 */
	public static final float[] FISH42_BOUNDS_B = MOUTH;
	// baowensha
	public static final int[] MAXFISH1_FRAME_IDS = new int[] {246, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260, 261};
	/**
	 * Twelve swim frames, 250 to 261; with the three idle ids, they make up all 15 FRAME_IDS
	 * entries, and no still pose is listed.
	 */
	public static final int[] MAXFISH1_SWIM_FRAMES = new int[] {250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260, 261};
	/**
	 * Three idle frames, so the idle loop repeats every third step.
	 */
	public static final int[] MAXFISH1_IDLE_FRAMES = new int[] {246, 248, 249};
	public static final float[] MAXFISH1_OFFSETS_A = HIT_BOX;
	public static final float[] MAXFISH1_OFFSETS_B = BODY;
	/**
	 * Every BOUNDS_A in this class is the same FLIP array, so all fish turn about the same point.
	 */
	public static final float[] MAXFISH1_BOUNDS_A = FLIP;
	public static final float[] MAXFISH1_BOUNDS_B = MOUTH;
	// biansha
	public static final int[] FISH25_FRAME_IDS = new int[] {262, 263, 264, 265, 266, 267, 268, 269, 270, 271, 272, 273, 274};
	/**
	 * FRAME_IDS splits into idle frames 262 to 265, swim frames 266 to 273 and the still pose 274.
	 */
	public static final int[] FISH25_SWIM_FRAMES = new int[] {266, 267, 268, 269, 270, 271, 272, 273};
	public static final int[] FISH25_IDLE_FRAMES = new int[] {262, 263, 264, 265};
	/**
	 * First swim frame 266, the still pose 274 twice, then 266 again.
	 */
	public static final int[] FISH25_DEATH_FRAMES = new int[] {266, 274, 274, 266};
	public static final float[] FISH25_OFFSETS_A = HIT_BOX;
	public static final float[] FISH25_OFFSETS_B = BODY;
	/**
	 * Shares FLIP, so mirroring about x 48 keeps the hit box's x 56 to 92 mapped onto x 4 to 40
	 * after a turn.
	 */
	public static final float[] FISH25_BOUNDS_A = FLIP;
	public static final float[] FISH25_BOUNDS_B = MOUTH;
	// caoyu
	public static final int[] FISH11_FRAME_IDS = new int[] {275, 276, 277, 278, 279, 280, 281, 282, 283};
	/**
	 * Eight swim frames, 275 to 282, and no idle table; the ninth id, 283, appears only in the
	 * death turn.
	 */
	public static final int[] FISH11_SWIM_FRAMES = new int[] {275, 276, 277, 278, 279, 280, 281, 282};
	public static final int[] FISH11_DEATH_FRAMES = new int[] {275, 283, 283, 275};
	/**
	 * Among these tables, fish without idle frames never have OFFSETS_A or BOUNDS_B, only this
	 * body box and the flip point.
	 */
	public static final float[] FISH11_OFFSETS_B = BODY;
	public static final float[] FISH11_BOUNDS_A = FLIP;
	// dabaisha
	public static final int[] MAXFISH2_FRAME_IDS = new int[] {284, 285, 286, 287, 288, 289, 290, 291, 292, 293, 294, 295, 296, 297, 298, 299};
	/**
	 * Twelve swim frames, 288 to 299, following four idle frames, 284 to 287, which covers all 16
	 * FRAME_IDS.
	 */
	public static final int[] MAXFISH2_SWIM_FRAMES = new int[] {288, 289, 290, 291, 292, 293, 294, 295, 296, 297, 298, 299};
	public static final int[] MAXFISH2_IDLE_FRAMES = new int[] {284, 285, 286, 287};
	/**
	 * Every OFFSETS_A in this class is the same HIT_BOX array.
	 */
	public static final float[] MAXFISH2_OFFSETS_A = HIT_BOX;
	public static final float[] MAXFISH2_OFFSETS_B = BODY;
	public static final float[] MAXFISH2_BOUNDS_A = FLIP;
	public static final float[] MAXFISH2_BOUNDS_B = MOUTH;
	// dengshiyu
	public static final int[] MAXFISH4_FRAME_IDS = new int[] {300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311};
	/**
	 * FRAME_IDS splits into idle frames 300 to 303 and swim frames 304 to 311, with no still pose
	 * listed.
	 */
	public static final int[] MAXFISH4_SWIM_FRAMES = new int[] {304, 305, 306, 307, 308, 309, 310, 311};
	public static final int[] MAXFISH4_IDLE_FRAMES = new int[] {300, 301, 302, 303};
	public static final float[] MAXFISH4_OFFSETS_A = HIT_BOX;
	public static final float[] MAXFISH4_OFFSETS_B = BODY;
	public static final float[] MAXFISH4_BOUNDS_A = FLIP;
	/**
	 * MOUTH, like the other shared boxes, is one array for every fish that refers to it.
	 */
	public static final float[] MAXFISH4_BOUNDS_B = MOUTH;
	// emoyu
	public static final int[] FISH44_FRAME_IDS = new int[] {321, 322, 323, 324, 325, 326, 327, 328, 329, 330, 331, 332, 333};
	/**
	 * Swim frames 325 to 332 follow idle frames 321 to 324; 333 is the still pose, used only by
	 * the death turn.
	 */
	public static final int[] FISH44_SWIM_FRAMES = new int[] {325, 326, 327, 328, 329, 330, 331, 332};
	public static final int[] FISH44_IDLE_FRAMES = new int[] {321, 322, 323, 324};
	/**
	 * 325, 333, 333, 325: the first swim frame frames the two still-pose steps.
	 */
	public static final int[] FISH44_DEATH_FRAMES = new int[] {325, 333, 333, 325};
	public static final float[] FISH44_OFFSETS_A = HIT_BOX;
	public static final float[] FISH44_OFFSETS_B = BODY;
	public static final float[] FISH44_BOUNDS_A = FLIP;
	public static final float[] FISH44_BOUNDS_B = MOUTH;
	// emoyu_zihong
	public static final int[] NEMO3_FRAME_IDS = new int[] {334, 335, 336, 337, 338, 339, 340, 341, 342, 343, 344, 345, 346};
	/**
	 * Same shape as FISH44 shifted by 13 ids: idle 334 to 337, swim 338 to 345, and still 346.
	 */
	public static final int[] NEMO3_SWIM_FRAMES = new int[] {338, 339, 340, 341, 342, 343, 344, 345};
	public static final int[] NEMO3_IDLE_FRAMES = new int[] {334, 335, 336, 337};
	/**
	 * 338 is the first swim frame and 346 the still pose, as in the FISH44 turn plus 13.
	 */
	public static final int[] NEMO3_DEATH_FRAMES = new int[] {338, 346, 346, 338};
	public static final float[] NEMO3_OFFSETS_A = HIT_BOX;
	public static final float[] NEMO3_OFFSETS_B = BODY;
	public static final float[] NEMO3_BOUNDS_A = FLIP;
	public static final float[] NEMO3_BOUNDS_B = MOUTH;
	// fishboss01
	public static final int[] BOSSFISH_FRAME_IDS = new int[] {348, 349, 350, 351, 352, 353, 354, 355, 356, 357, 358, 359};
	/**
	 * FRAME_IDS splits into idle frames 348 to 350, swim frames 351 to 358 and the still pose 359.
	 */
	public static final int[] BOSSFISH_SWIM_FRAMES = new int[] {351, 352, 353, 354, 355, 356, 357, 358};
	public static final int[] BOSSFISH_IDLE_FRAMES = new int[] {348, 349, 350};
	/**
	 * Turns through the still pose 359 and back to the first swim frame 351.
	 */
	public static final int[] BOSSFISH_DEATH_FRAMES = new int[] {351, 359, 359, 351};
	public static final float[] BOSSFISH_OFFSETS_A = HIT_BOX;
	public static final float[] BOSSFISH_OFFSETS_B = BODY;
	public static final float[] BOSSFISH_BOUNDS_A = FLIP;
	public static final float[] BOSSFISH_BOUNDS_B = MOUTH;
	// gutouyu
	public static final int[] BONEFISH_FRAME_IDS = new int[] {360, 361, 362, 363, 364, 365, 366, 367, 368, 369, 370};
	/**
	 * Six swim frames, 364 to 369, sit between four idle frames, 360 to 363, and the still pose
	 * 370.
	 */
	public static final int[] BONEFISH_SWIM_FRAMES = new int[] {364, 365, 366, 367, 368, 369};
	public static final int[] BONEFISH_IDLE_FRAMES = new int[] {360, 361, 362, 363};
	/**
	 * 364 and 370 are the first swim frame and the still pose.
	 */
	public static final int[] BONEFISH_DEATH_FRAMES = new int[] {364, 370, 370, 364};
	public static final float[] BONEFISH_OFFSETS_A = HIT_BOX;
	public static final float[] BONEFISH_OFFSETS_B = BODY;
	public static final float[] BONEFISH_BOUNDS_A = FLIP;
	public static final float[] BONEFISH_BOUNDS_B = MOUTH;
	// hengdaizidiao
	public static final int[] NEMO_FRAME_IDS = new int[] {371, 372, 373, 374, 375, 376, 377, 378, 379, 380, 381};
	/**
	 * The same 4 + 6 + 1 split as BONEFISH: idle 371 to 374, swim 375 to 380, and still 381.
	 */
	public static final int[] NEMO_SWIM_FRAMES = new int[] {375, 376, 377, 378, 379, 380};
	public static final int[] NEMO_IDLE_FRAMES = new int[] {371, 372, 373, 374};
	/**
	 * The still pose 381 takes the two middle steps of the turn.
	 */
	public static final int[] NEMO_DEATH_FRAMES = new int[] {375, 381, 381, 375};
	public static final float[] NEMO_OFFSETS_A = HIT_BOX;
	public static final float[] NEMO_OFFSETS_B = BODY;
	public static final float[] NEMO_BOUNDS_A = FLIP;
	public static final float[] NEMO_BOUNDS_B = MOUTH;
	// huanglvtiaowenyu
	public static final int[] FISH01_FRAME_IDS = new int[] {382, 383, 384, 385, 386, 387};
	/**
	 * All six FRAME_IDS entries are swim frames, so there is no separate still pose.
	 */
	public static final int[] FISH01_SWIM_FRAMES = new int[] {382, 383, 384, 385, 386, 387};
	/**
	 * With no still pose, the middle steps hold the last swim frame 387 instead.
	 */
	public static final int[] FISH01_DEATH_FRAMES = new int[] {382, 387, 387, 382};
	public static final float[] FISH01_OFFSETS_B = BODY;
	public static final float[] FISH01_BOUNDS_A = FLIP;
	// hudieyu
	public static final int[] FISH15_FRAME_IDS = new int[] {389, 390, 391, 392, 393, 394, 395, 396, 397, 398, 399, 400, 401};
	/**
	 * FRAME_IDS splits into idle frames 389 to 392, swim frames 393 to 400 and the still pose 401.
	 */
	public static final int[] FISH15_SWIM_FRAMES = new int[] {393, 394, 395, 396, 397, 398, 399, 400};
	public static final int[] FISH15_IDLE_FRAMES = new int[] {389, 390, 391, 392};
	/**
	 * 393 is the first swim frame and 401 the still pose.
	 */
	public static final int[] FISH15_DEATH_FRAMES = new int[] {393, 401, 401, 393};
	public static final float[] FISH15_OFFSETS_A = HIT_BOX;
	public static final float[] FISH15_OFFSETS_B = BODY;
	public static final float[] FISH15_BOUNDS_A = FLIP;
	public static final float[] FISH15_BOUNDS_B = MOUTH;
	// hujing
	public static final int[] FISH33_FRAME_IDS = new int[] {402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 418};
	/**
	 * Eleven swim frames, 406 to 416; FRAME_IDS ends with 418, the still pose.
	 */
	public static final int[] FISH33_SWIM_FRAMES = new int[] {406, 407, 408, 409, 410, 411, 412, 413, 414, 415, 416};
	public static final int[] FISH33_IDLE_FRAMES = new int[] {402, 403, 404, 405};
	/**
	 * The turn uses 418, the last FRAME_IDS entry, for its still-pose steps.
	 */
	public static final int[] FISH33_DEATH_FRAMES = new int[] {406, 418, 418, 406};
	public static final float[] FISH33_OFFSETS_A = HIT_BOX;
	public static final float[] FISH33_OFFSETS_B = BODY;
	public static final float[] FISH33_BOUNDS_A = FLIP;
	public static final float[] FISH33_BOUNDS_B = MOUTH;
	// icefish
	public static final int[] ICEFISH_FRAME_IDS = new int[] {419, 420, 421, 422, 423, 424, 425};
	/**
	 * Six swim frames, 419 to 424, and the still pose 425, with no idle table.
	 */
	public static final int[] ICEFISH_SWIM_FRAMES = new int[] {419, 420, 421, 422, 423, 424};
	/**
	 * First swim frame 419, the still pose 425 twice, then 419.
	 */
	public static final int[] ICEFISH_DEATH_FRAMES = new int[] {419, 425, 425, 419};
	public static final float[] ICEFISH_OFFSETS_B = BODY;
	public static final float[] ICEFISH_BOUNDS_A = FLIP;
	// juseyu
	public static final int[] FISH12_FRAME_IDS = new int[] {436};
	/**
	 * There is only one drawable, 436, so the swim, idle and death sequences all show the same
	 * image while still stepping through their lengths.
	 */
	public static final int[] FISH12_SWIM_FRAMES = new int[] {436, 436, 436, 436};
	/**
	 * Two idle steps of the single image 436.
	 */
	public static final int[] FISH12_IDLE_FRAMES = new int[] {436, 436};
	public static final int[] FISH12_DEATH_FRAMES = new int[] {436, 436, 436, 436};
	public static final float[] FISH12_OFFSETS_A = HIT_BOX;
	public static final float[] FISH12_OFFSETS_B = BODY;
	public static final float[] FISH12_BOUNDS_A = FLIP;
	public static final float[] FISH12_BOUNDS_B = MOUTH;
	// lansezhenzhuhu
	public static final int[] FISH32_FRAME_IDS = new int[] {437, 438, 439, 441, 442, 443, 444, 445, 446, 447};
	/**
	 * FRAME_IDS splits into idle frames 437 to 439, swim frames 441 to 446 and the still pose 447.
	 */
	public static final int[] FISH32_SWIM_FRAMES = new int[] {441, 442, 443, 444, 445, 446};
	public static final int[] FISH32_IDLE_FRAMES = new int[] {437, 438, 439};
	/**
	 * 441 and 447 are the first swim frame and the still pose.
	 */
	public static final int[] FISH32_DEATH_FRAMES = new int[] {441, 447, 447, 441};
	public static final float[] FISH32_OFFSETS_A = HIT_BOX;
	public static final float[] FISH32_OFFSETS_B = BODY;
	public static final float[] FISH32_BOUNDS_A = FLIP;
	public static final float[] FISH32_BOUNDS_B = MOUTH;
	// liangseyingzuiyu
	public static final int[] FISH21_FRAME_IDS = new int[] {448, 449, 450, 451, 452, 453, 454};
	/**
	 * Six swim frames, 448 to 453, and the still pose 454, with no idle table.
	 */
	public static final int[] FISH21_SWIM_FRAMES = new int[] {448, 449, 450, 451, 452, 453};
	public static final int[] FISH21_DEATH_FRAMES = new int[] {448, 454, 454, 448};
	/**
	 * Again only the shared body box and flip point apply to this fish.
	 */
	public static final float[] FISH21_OFFSETS_B = BODY;
	public static final float[] FISH21_BOUNDS_A = FLIP;
	// liziyu
	public static final int[] MAXFISH3_FRAME_IDS = new int[] {455, 456, 457, 459, 460, 461, 462, 463, 464, 465, 466, 467, 468, 469, 470};
	/**
	 * Twelve swim frames, 459 to 470, after three idle frames, 455 to 457, with no still pose
	 * listed.
	 */
	public static final int[] MAXFISH3_SWIM_FRAMES = new int[] {459, 460, 461, 462, 463, 464, 465, 466, 467, 468, 469, 470};
	/**
	 * A three-step idle loop.
	 */
	public static final int[] MAXFISH3_IDLE_FRAMES = new int[] {455, 456, 457};
	public static final float[] MAXFISH3_OFFSETS_A = HIT_BOX;
	public static final float[] MAXFISH3_OFFSETS_B = BODY;
	public static final float[] MAXFISH3_BOUNDS_A = FLIP;
	public static final float[] MAXFISH3_BOUNDS_B = MOUTH;
	// maoweiyu
	public static final int[] FISH14_FRAME_IDS = new int[] {471, 472, 473, 475, 476, 477, 478, 479, 480, 481};
	/**
	 * FRAME_IDS splits into idle frames 471 to 473, swim frames 475 to 480 and the still pose 481.
	 */
	public static final int[] FISH14_SWIM_FRAMES = new int[] {475, 476, 477, 478, 479, 480};
	public static final int[] FISH14_IDLE_FRAMES = new int[] {471, 472, 473};
	/**
	 * 475 and 481 are the first swim frame and the still pose.
	 */
	public static final int[] FISH14_DEATH_FRAMES = new int[] {475, 481, 481, 475};
	public static final float[] FISH14_OFFSETS_A = HIT_BOX;
	public static final float[] FISH14_OFFSETS_B = BODY;
	public static final float[] FISH14_BOUNDS_A = FLIP;
	public static final float[] FISH14_BOUNDS_B = MOUTH;
	// pendianzhenzhuhu
	public static final int[] FISH23_FRAME_IDS = new int[] {482, 483, 484, 486, 487, 488, 489, 490, 491, 492};
	/**
	 * Same shape as FISH14 shifted by 11 ids: idle 482 to 484, swim 486 to 491, and still 492.
	 */
	public static final int[] FISH23_SWIM_FRAMES = new int[] {486, 487, 488, 489, 490, 491};
	public static final int[] FISH23_IDLE_FRAMES = new int[] {482, 483, 484};
	/**
	 * This is the FISH14 turn plus 11: 486, 492, 492, 486.
	 */
	public static final int[] FISH23_DEATH_FRAMES = new int[] {486, 492, 492, 486};
	public static final float[] FISH23_OFFSETS_A = HIT_BOX;
	public static final float[] FISH23_OFFSETS_B = BODY;
	public static final float[] FISH23_BOUNDS_A = FLIP;
	public static final float[] FISH23_BOUNDS_B = MOUTH;
	// qingseyu
	public static final int[] FISH24_FRAME_IDS = new int[] {493, 494, 495, 508, 509, 510, 511, 512, 513, 514};
	/**
	 * FRAME_IDS splits into idle frames 493 to 495, swim frames 508 to 513 and the still pose 514.
	 */
	public static final int[] FISH24_SWIM_FRAMES = new int[] {508, 509, 510, 511, 512, 513};
	public static final int[] FISH24_IDLE_FRAMES = new int[] {493, 494, 495};
	/**
	 * 508 and 514 are the first swim frame and the still pose.
	 */
	public static final int[] FISH24_DEATH_FRAMES = new int[] {508, 514, 514, 508};
	public static final float[] FISH24_OFFSETS_A = HIT_BOX;
	public static final float[] FISH24_OFFSETS_B = BODY;
	public static final float[] FISH24_BOUNDS_A = FLIP;
	public static final float[] FISH24_BOUNDS_B = MOUTH;
	// qingseyu_lan
	public static final int[] NEMO1_FRAME_IDS = new int[] {497, 498, 499, 500, 501, 502, 503, 504, 505, 506, 507};
	/**
	 * FRAME_IDS splits into idle frames 497 to 500, swim frames 501 to 506 and the still pose 507.
	 */
	public static final int[] NEMO1_SWIM_FRAMES = new int[] {501, 502, 503, 504, 505, 506};
	public static final int[] NEMO1_IDLE_FRAMES = new int[] {497, 498, 499, 500};
	/**
	 * 501 and 507 are the first swim frame and the still pose.
	 */
	public static final int[] NEMO1_DEATH_FRAMES = new int[] {501, 507, 507, 501};
	public static final float[] NEMO1_OFFSETS_A = HIT_BOX;
	public static final float[] NEMO1_OFFSETS_B = BODY;
	public static final float[] NEMO1_BOUNDS_A = FLIP;
	public static final float[] NEMO1_BOUNDS_B = MOUTH;
	// ribenhaifang
	public static final int[] FISH43_FRAME_IDS = new int[] {515, 516, 517, 530, 531, 532, 533, 534, 535, 536};
	/**
	 * Same shape as FISH24 shifted by 22 ids: idle 515 to 517, swim 530 to 535, and still 536.
	 */
	public static final int[] FISH43_SWIM_FRAMES = new int[] {530, 531, 532, 533, 534, 535};
	public static final int[] FISH43_IDLE_FRAMES = new int[] {515, 516, 517};
	/**
	 * This is the FISH24 turn plus 22: 530, 536, 536, 530.
	 */
	public static final int[] FISH43_DEATH_FRAMES = new int[] {530, 536, 536, 530};
	public static final float[] FISH43_OFFSETS_A = HIT_BOX;
	public static final float[] FISH43_OFFSETS_B = BODY;
	public static final float[] FISH43_BOUNDS_A = FLIP;
	public static final float[] FISH43_BOUNDS_B = MOUTH;
	// ribenhaifang_lan
	public static final int[] NEMO2_FRAME_IDS = new int[] {520, 521, 522, 523, 524, 525, 526, 528, 529};
	public static final int[] NEMO2_SWIM_FRAMES = new int[] {523, 524, 525, 526, 528, 528};
	/**
	 * Three idle frames, 520 to 522, the first three FRAME_IDS entries.
	 */
	public static final int[] NEMO2_IDLE_FRAMES = new int[] {520, 521, 522};
	/**
	 * 523 is the first swim frame and 529 the still pose, the last FRAME_IDS entry.
	 */
	public static final int[] NEMO2_DEATH_FRAMES = new int[] {523, 529, 529, 523};
	public static final float[] NEMO2_OFFSETS_A = HIT_BOX;
	public static final float[] NEMO2_OFFSETS_B = BODY;
	public static final float[] NEMO2_BOUNDS_A = FLIP;
	public static final float[] NEMO2_BOUNDS_B = MOUTH;
	// shaonanyu
	public static final int[] FISH22_FRAME_IDS = new int[] {542, 543, 544, 545, 546, 547, 548, 549, 550, 551};
	/**
	 * FRAME_IDS splits into idle frames 542 to 544, swim frames 545 to 550 and the still pose 551,
	 * ten ids in all.
	 */
	public static final int[] FISH22_SWIM_FRAMES = new int[] {545, 546, 547, 548, 549, 550};
	public static final int[] FISH22_IDLE_FRAMES = new int[] {542, 543, 544};
	/**
	 * 545 and 551 are the first swim frame and the still pose.
	 */
	public static final int[] FISH22_DEATH_FRAMES = new int[] {545, 551, 551, 545};
	public static final float[] FISH22_OFFSETS_A = HIT_BOX;
	public static final float[] FISH22_OFFSETS_B = BODY;
	public static final float[] FISH22_BOUNDS_A = FLIP;
	public static final float[] FISH22_BOUNDS_B = MOUTH;
	// shaonvyu
	public static final int[] FISH41_FRAME_IDS = new int[] {552, 553, 554, 555, 556};
	/**
	 * Five swim frames, 552 to 556, with no separate still pose.
	 */
	public static final int[] FISH41_SWIM_FRAMES = new int[] {552, 553, 554, 555, 556};
	/**
	 * With no still pose, the turn holds the last swim frame 556.
	 */
	public static final int[] FISH41_DEATH_FRAMES = new int[] {552, 556, 556, 552};
	public static final float[] FISH41_OFFSETS_B = BODY;
	public static final float[] FISH41_BOUNDS_A = FLIP;
	// shuimianyu
	public static final int[] SLEEPFISH_FRAME_IDS = new int[] {559, 560, 561, 562, 563, 564};
	/**
	 * Six swim frames, 559 to 564, all of FRAME_IDS.
	 */
	public static final int[] SLEEPFISH_SWIM_FRAMES = new int[] {559, 560, 561, 562, 563, 564};
	/**
	 * As with FISH41, the turn holds the last swim frame, 564.
	 */
	public static final int[] SLEEPFISH_DEATH_FRAMES = new int[] {559, 564, 564, 559};
	public static final float[] SLEEPFISH_OFFSETS_B = BODY;
	public static final float[] SLEEPFISH_BOUNDS_A = FLIP;
	// xiaofenyu
	public static final int[] FISH02_FRAME_IDS = new int[] {566, 567, 568, 569, 570, 571, 572};
	/**
	 * Six swim frames, 566 to 571, and the still pose 572, with no idle table.
	 */
	public static final int[] FISH02_SWIM_FRAMES = new int[] {566, 567, 568, 569, 570, 571};
	/**
	 * 566 and 572 are the first swim frame and the still pose.
	 */
	public static final int[] FISH02_DEATH_FRAMES = new int[] {566, 572, 572, 566};
	public static final float[] FISH02_OFFSETS_B = BODY;
	public static final float[] FISH02_BOUNDS_A = FLIP;
	// xiaoyu
	public static final int[] FISH03_FRAME_IDS = new int[] {573, 574, 575, 576, 577, 578};
	/**
	 * All six ids are swim frames, so there is no separate still pose.
	 */
	public static final int[] FISH03_SWIM_FRAMES = new int[] {573, 574, 575, 576, 577, 578};
	/**
	 * The middle steps hold the last swim frame 578.
	 */
	public static final int[] FISH03_DEATH_FRAMES = new int[] {573, 578, 578, 573};
	public static final float[] FISH03_OFFSETS_B = BODY;
	public static final float[] FISH03_BOUNDS_A = FLIP;
	// xiongfuyu
	public static final int[] FISH13_FRAME_IDS = new int[] {580, 581, 582, 584, 585, 586, 587, 588, 589, 590};
	/**
	 * FRAME_IDS splits into idle frames 580 to 582, swim frames 584 to 589 and the still pose 590.
	 */
	public static final int[] FISH13_SWIM_FRAMES = new int[] {584, 585, 586, 587, 588, 589};
	public static final int[] FISH13_IDLE_FRAMES = new int[] {580, 581, 582};
	/**
	 * 584 and 590 are the first swim frame and the still pose.
	 */
	public static final int[] FISH13_DEATH_FRAMES = new int[] {584, 590, 590, 584};
	public static final float[] FISH13_OFFSETS_A = HIT_BOX;
	public static final float[] FISH13_OFFSETS_B = BODY;
	public static final float[] FISH13_BOUNDS_A = FLIP;
	public static final float[] FISH13_BOUNDS_B = MOUTH;
	// zhujiaoyu
	public static final int[] FISH04_FRAME_IDS = new int[] {599, 600, 601, 602, 603, 604, 605};
	/**
	 * Six swim frames, 599 to 604, and the still pose 605, with no idle table.
	 */
	public static final int[] FISH04_SWIM_FRAMES = new int[] {599, 600, 601, 602, 603, 604};
	/**
	 * Swim lengths differ from fish to fish (5, 6, 8, 11 or 12 here), so anything stepping these
	 * arrays has to use each array's own length.
	 */
	public static final int[] FISH04_DEATH_FRAMES = new int[] {599, 605, 605, 599};
	public static final float[] FISH04_OFFSETS_B = BODY;
	public static final float[] FISH04_BOUNDS_A = FLIP;

	/** Height each pre-shop player fish is drawn at (NemoConfig order). */
	public static final int[] typeSizes = new int[] {64, 64, 64, 64};
	/** Coins to buy each pre-shop player fish; type 0 is always owned. */
	public static final int[] typeCosts = new int[] {0, 2000, 4000, 6000};

	/** Score for eating a fish, [world][fish level 0..4]. */
	public static final int[][] fishScores = new int[][] {
		{10, 20, 40, 80, 200},
		{15, 30, 60, 120, 300},
		{20, 40, 80, 160, 400},
		{25, 50, 100, 200, 500}
	};
	/** Points on coming back after being eaten, [world][eater level 0..4]. */
	public static final int[][] stageScores = new int[][] {
		{5, 10, 20, 40, 100},
		{5, 15, 30, 60, 150},
		{10, 20, 40, 80, 200},
		{10, 25, 50, 100, 250}
	};
	/** Score for a fish rainbow item, [world][rainbow 1..3]; entry 0 is unused. */
	public static final int[][] fishRainbowScores = new int[][] {
		{0, 50, 100, 200},
		{0, 75, 150, 300},
		{0, 100, 200, 400},
		{0, 125, 250, 500}
	};
	/**
	 * Eat order, [fish level 0..4]. A fish eats what has a lower count; the player's counts are
	 * CollisionManager.TIERS {2, 4, 6}, so level 1 < stage 0 < level 2 < stage 1 < level 3 < stage 2
	 * < level 4.
	 */
	public static final int[] fishCounts = new int[] {0, 1, 3, 5, 7};
	/** One id per level; MovingSprite keeps it and nothing draws it. */
	public static final int[] levelSpriteIds = new int[48];
}
