package com.nornelio.wordsbase.model;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.SettingsManager;

/**
 * The Class Difficulty.
 */
public class Difficulty {

	/**
	 * Gets the difficulty name.
	 *
	 * @param level
	 *            the level
	 * @return the difficulty name
	 */
	static public String getDifficultyName(int level) {
		// Checks run in order and the level sets are disjoint, so at most one name applies; levels
		// in no set, such as 5, give an empty string.
		return isEasy(level) ? "EASY" : (isMedium(level) ? "MEDIUM"
				: (isHard(level) ? "HARD" : isEnglish(level) ? "ENGLISH" : isNone(level) ? "NONE" : ""));
	}

	/**
	 * Gets the difficulty limit.
	 *
	 * @param level
	 *            the level
	 * @return the difficulty limit
	 */
	static public int getDifficultyLimit(int level) {
		// Each difficulty maps to an unrelated SettingsManager getter; levels in no set return the
		// R.string.empty resource id rather than a size.
		return isEasy(level) ? SettingsManager.getInstance().getTileWidth()
				: (isMedium(level) ? SettingsManager.getInstance().getTileHeight()
						: (isHard(level) ? SettingsManager.getInstance().getRowSpacing()
								: isEnglish(level) ? SettingsManager.getInstance().getColumnSpacing() : isNone(level)
										? SettingsManager.getInstance().getCellPadding() : R.string.empty));
	}

	/**
	 * Checks if is easy.
	 *
	 * @param level
	 *            the level
	 * @return true, if successful
	 */
	static public boolean isEasy(int level) {
		// Easy levels end in 1; 31 is absent, as are 32, 33 and 36 in the medium, hard and none
		// sets, so those levels match no difficulty.
		switch (level) {
		case 1:
		case 11:
		case 21:
		case 41:
		case 51:
		case 61:
		case 71:
		case 81:
		case 91:
		case 101:
		case 111:
		case 121:
		case 131:
		case 141:
		case 151:
		case 161:
		case 171:
		case 181:
		case 191:
		case 201:
		case 211:
		case 221:
		case 231:
		case 241:
		case 251:
		case 261:
		case 271:
		case 281:
		case 291:
		case 301:
		case 311:
		case 321:
		case 331:
		case 341:
		case 351:
		case 361:
		case 371:
		case 381:
		case 391:
		case 401:
		case 411:
		case 421:
		case 431:

			return true;
		default:
			return false;
		}
	}

	/**
	 * Checks if is medium.
	 *
	 * @param level
	 *            the level
	 * @return true, if successful
	 */
	static public boolean isMedium(int level) {
		switch (level) {
		case 2:
		case 12:
		case 22:
		case 42:
		case 52:
		case 62:
		case 72:
		case 82:
		case 92:
		case 102:
		case 112:
		case 122:
		case 132:
		case 142:
		case 152:
		case 162:
		case 172:
		case 182:
		case 192:
		case 202:
		case 212:
		case 222:
		case 232:
		case 242:
		case 252:
		case 262:
		case 272:
		case 282:
		case 292:
		case 302:
		case 312:
		case 322:
		case 332:
		case 342:
		case 352:
		case 362:
		case 372:
		case 382:
		case 392:
		case 402:
		case 412:
		case 422:
		case 432:

			return true;
		default:
			return false;
		}
	}

	/**
	 * Checks if is hard.
	 *
	 * @param level
	 *            the level
	 * @return true, if successful
	 */
	static public boolean isHard(int level) {
		switch (level) {
		case 3:
		case 13:
		case 23:
		case 43:
		case 53:
		case 63:
		case 73:
		case 83:
		case 93:
		case 103:
		case 113:
		case 123:
		case 133:
		case 143:
		case 153:
		case 163:
		case 173:
		case 183:
		case 193:
		case 203:
		case 213:
		case 223:
		case 233:
		case 243:
		case 253:
		case 263:
		case 273:
		case 283:
		case 293:
		case 303:
		case 313:
		case 323:
		case 333:
		case 343:
		case 353:
		case 363:
		case 373:
		case 383:
		case 393:
		case 403:
		case 413:
		case 423:
		case 433:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Checks if is english.
	 *
	 * @param level
	 *            the level
	 * @return true, if successful
	 */
	static public boolean isEnglish(int level) {
		// English covers only six levels, unlike the other sets that run on through 431 to 436.
		switch (level) {
		case 4:
		case 14:
		case 24:
		case 44:
		case 94:
		case 134:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Checks if is none.
	 *
	 * @param level
	 *            the level
	 * @return true, if successful
	 */
	static public boolean isNone(int level) {
		switch (level) {
		case 6:
		case 16:
		case 26:
		case 46:
		case 56:
		case 66:
		case 76:
		case 86:
		case 96:
		case 106:
		case 116:
		case 126:
		case 136:
		case 146:
		case 156:
		case 166:
		case 176:
		case 186:
		case 196:
		case 206:
		case 216:
		case 226:
		case 236:
		case 246:
		case 256:
		case 266:
		case 276:
		case 286:
		case 296:
		case 306:
		case 316:
		case 326:
		case 336:
		case 346:
		case 356:
		case 366:
		case 376:
		case 386:
		case 396:
		case 406:
		case 416:
		case 426:
		case 436:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Checks if is special.
	 *
	 * @param level
	 *            the level
	 * @return true, if successful
	 */
	static public boolean isSpecial(int level) {
		// Only level 5 is special; it is not in any of the difficulty sets.
		return level == 5;
	}

	/**
	 * Gets the level code.
	 *
	 * @param level
	 *            the level
	 * @param variant
	 *            the variant
	 * @return the level code
	 */
	static public int getLevelCode(int level, int variant) {
		// Level 5 yields 1 for variant 1 and 0 otherwise; levels 27 and 28 always yield 2 whatever
		// the variant.
		switch (level) {
		case 5:
			switch (variant) {
			case 1:
				return 1;
			default:
				return 0;
			}
		case 27:
		case 28:
			return 2;
		default:
			// For other levels variant v maps to a medium code: 10(v-1)+2 for v 1 to 3, then 10v+2
			// from v 4 on (4 gives 42, 43 gives 432), skipping 32; variants 10001 and 10002 give
			// 6, everything else 0.
			switch (variant) {
			case 1:
				return 2;
			case 2:
				return 12;
			case 3:
				return 22;
			case 4:
				return 42;
			case 5:
				return 52;
			case 6:
				return 62;
			case 7:
				return 72;
			case 8:
				return 82;
			case 9:
				return 92;
			case 10:
				return 102;
			case 11:
				return 112;
			case 12:
				return 122;
			case 13:
				return 132;
			case 14:
				return 142;
			case 15:
				return 152;
			case 16:
				return 162;
			case 17:
				return 172;
			case 18:
				return 182;
			case 19:
				return 192;
			case 20:
				return 202;
			case 21:
				return 212;
			case 22:
				return 222;
			case 23:
				return 232;
			case 24:
				return 242;
			case 25:
				return 252;
			case 26:
				return 262;
			case 27:
				return 272;
			case 28:
				return 282;
			case 29:
				return 292;
			case 30:
				return 302;
			case 31:
				return 312;
			case 32:
				return 322;
			case 33:
				return 332;
			case 34:
				return 342;
			case 35:
				return 352;
			case 36:
				return 362;
			case 37:
				return 372;
			case 38:
				return 382;
			case 39:
				return 392;
			case 40:
				return 402;
			case 41:
				return 412;
			case 42:
				return 422;
			case 43:
				return 432;
			case 10001:
			case 10002:
				return 6;
			default:
				return 0;
			}
		}
	}

	/**
	 * Gets the variant1.
	 * 
	 * @param level
	 *            the level
	 * @return the variant1
	 */
	static public int getVariant1(int level) {
		// Levels 1, 10001 and 10002 share base 0, 2 and 3 use 10 and 20, and any other level L
		// uses L*10, so variant1 of 4 is 41; the other getVariant methods add 2, 3, 4 or 6 the
		// same way.
		return level == 1 || level == 10001 || level == 10002 ? 1 : (level == 2 ? 11 : (level == 3 ? 21 : level * 10 + 1));
	}

	/**
	 * Gets the variant2.
	 * 
	 * @param level
	 *            the level
	 * @return the variant2
	 */
	static public int getVariant2(int level) {
		return level == 1 || level == 10001 || level == 10002 ? 2 : (level == 2 ? 12 : (level == 3 ? 22 : level * 10 + 2));
	}

	/**
	 * Gets the variant3.
	 * 
	 * @param level
	 *            the level
	 * @return the variant3
	 */
	static public int getVariant3(int level) {
		return level == 1 || level == 10001 || level == 10002 ? 3 : (level == 2 ? 13 : (level == 3 ? 23 : level * 10 + 3));
	}

	/**
	 * Gets the variant4.
	 * 
	 * @param level
	 *            the level
	 * @return the variant4
	 */
	static public int getVariant4(int level) {
		return level == 1 || level == 10001 || level == 10002 ? 4 : (level == 2 ? 14 : (level == 3 ? 24 : level * 10 + 4));
	}

	/**
	 * Gets the variant6.
	 * 
	 * @param level
	 *            the level
	 * @return the variant6
	 */
	static public int getVariant6(int level) {
		return level == 1 || level == 10001 || level == 10002 ? 6 : (level == 2 ? 16 : (level == 3 ? 26 : level * 10 + 6));
	}

	/**
	 * Gets the word list name.
	 * 
	 * @param key
	 *            the key
	 * @return the word list name
	 */
	static public String getWordListName(int key) {

		// Key 5 and any unlisted key fall through to the same text as key 6.
		switch (key) {
		case 1:
			return SettingsManager.getInstance().getRestoreText();
		case 2:
			return SettingsManager.getInstance().getPrivacyText();
		case 3:
			return SettingsManager.getInstance().getAboutText();
		case 4:
			return SettingsManager.getInstance().getSourceText();
		case 5:
			break;
		case 6:
			return SettingsManager.getInstance().getVersionText();			
		}

		return SettingsManager.getInstance().getVersionText();
	}
}
