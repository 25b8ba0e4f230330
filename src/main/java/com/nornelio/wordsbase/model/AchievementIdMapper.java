/*
 * Maps integer game ids to Android string resource ids through one static lookup table. A static
 * initializer fills a HashMap once, when the class loads, and getAchievementId reads that map,
 * returning -1 for any id it does not hold. Keys come in blocks: 1–24, then one block per hundred
 * from 101 up to 2701–2718. Within a block every value shares one resource-name prefix, such as
 * ws_, cw_ or tr_, and the values include achievement, leaderboard and event resources alike.
 * Nothing in the class writes to the map after loading, so a given id always yields the same
 * result.
 */
package com.nornelio.wordsbase.model;

import java.util.HashMap;

import com.nornelio.wordsbase.R;

/**
 * Holds no instance state; all behaviour is static. Callers pass a game id and get back an int
 * they can use wherever a string resource id is expected. Adding a mapping means adding one put
 * line to the static block. Keys can be any int, but they stay inside the block of their resource
 * prefix.
 */
public class AchievementIdMapper
{
	/**
	 * Key is the game id and value is the generated R.string constant. Only the static block below
	 * writes to it, and only getAchievementId reads it. Because it is private and filled during
	 * class initialization, which Java finishes before any static method of the class can run,
	 * every caller sees the complete table.
	 */
	private static HashMap<Integer, Integer> gameToAchievementId = new HashMap<>();
	/**
	 * Runs once, the first time the class is used. Each put adds one key; if a key were put twice,
	 * HashMap would keep only the later value and the earlier mapping would be lost, so every new
	 * line needs an unused key. The order of the lines does not affect lookups.
	 */
	static
	{
		// Keys 1 to 24 form the ws_ block. It mixes achievement resources (1–14), one leaderboard
		// resource (15) and event resources (16–24). A lookup therefore does not always return an
		// achievement.
		gameToAchievementId.put(1, R.string.ws_achievement_finish_puzzle);
		gameToAchievementId.put(2, R.string.ws_achievement_easy__small_size);
		gameToAchievementId.put(3, R.string.ws_achievement_easy__normal_size);
		gameToAchievementId.put(4, R.string.ws_achievement_easy__large_size);
		gameToAchievementId.put(5, R.string.ws_achievement_medium__small_size);
		gameToAchievementId.put(6, R.string.ws_achievement_medium__normal_size);
		gameToAchievementId.put(7, R.string.ws_achievement_medium__large_size);
		gameToAchievementId.put(8, R.string.ws_achievement_hard__small_size);
		gameToAchievementId.put(9, R.string.ws_achievement_hard__normal_size);
		gameToAchievementId.put(10, R.string.ws_achievement_hard__large_size);
		gameToAchievementId.put(11, R.string.ws_achievement_puzzles_finished_10);
		gameToAchievementId.put(12, R.string.ws_achievement_puzzles_finished_50);
		gameToAchievementId.put(13, R.string.ws_achievement_puzzles_finished_100);
		gameToAchievementId.put(14, R.string.ws_achievement_help);
		// Key 15 sits between the ws_ achievements and the ws_ events and maps to a leaderboard
		// resource, so a caller that reads this value as an achievement gets a leaderboard id
		// instead.
		gameToAchievementId.put(15, R.string.ws_leaderboard_multiplayer__points);
		// Keys 16 through 24 all map to event-named resources, nine in a row, ending with the two
		// currency entries at 23 and 24.
		gameToAchievementId.put(16, R.string.ws_event_start_playing);
		gameToAchievementId.put(17, R.string.ws_event_word_found);
		gameToAchievementId.put(18, R.string.ws_event_letter_tip);
		gameToAchievementId.put(19, R.string.ws_event_solve_puzzle);
		gameToAchievementId.put(20, R.string.ws_event_puzzle_completed);
		gameToAchievementId.put(21, R.string.ws_event_stop_playing);
		gameToAchievementId.put(22, R.string.ws_event_multiplayer_match);
		gameToAchievementId.put(23, R.string.ws_event_currency_source);
		gameToAchievementId.put(24, R.string.ws_event_currency_sink);
		
		// The cw_ block runs from 101 to 107 with no gaps. Every key from 108 to 200 has no entry,
		// so for example getAchievementId(150) returns -1.
		gameToAchievementId.put(101, R.string.cw_achievement_finish_puzzle);
		gameToAchievementId.put(102, R.string.cw_achievement_fast_solution);
		gameToAchievementId.put(103, R.string.cw_achievement_perfect_solution);
		gameToAchievementId.put(104, R.string.cw_achievement_puzzles_finished_10);
		gameToAchievementId.put(105, R.string.cw_achievement_puzzles_finished_50);
		gameToAchievementId.put(106, R.string.cw_achievement_puzzles_finished_100);
		gameToAchievementId.put(107, R.string.cw_achievement_help);
		
		//(8)
		gameToAchievementId.put(201, R.string.hm_achievement_robot_saved);
		// Continues the hm_ block begun at 201. It runs without gaps up to 208, and keys 209 to
		// 300 return -1.
		gameToAchievementId.put(202, R.string.hm_achievement_perfect_rescue);
		gameToAchievementId.put(203, R.string.hm_achievement_fashion_mode);
		gameToAchievementId.put(204, R.string.hm_achievement_robots_saved_10);
		gameToAchievementId.put(205, R.string.hm_achievement_robots_saved_50);
		gameToAchievementId.put(206, R.string.hm_achievement_robots_saved_100);
		gameToAchievementId.put(207, R.string.hm_achievement_everything_missed);
		gameToAchievementId.put(208, R.string.hm_achievement_robot_crashed);
		
		//(6)
		gameToAchievementId.put(301, R.string.ttt_achievement_easy__10_in_a_row);
		// Continues the ttt_ block from 301. The last key, 306, maps to a leaderboard resource
		// rather than an achievement.
		gameToAchievementId.put(302, R.string.ttt_achievement_medium__10_in_a_row);
		gameToAchievementId.put(303, R.string.ttt_achievement_hard__10_in_a_row);
		gameToAchievementId.put(304, R.string.ttt_achievement_play_online);
		gameToAchievementId.put(305, R.string.ttt_achievement_play_100_matches);
		gameToAchievementId.put(306, R.string.ttt_leaderboard_multiplayer_points);
		
		// The dg_ block is the first with gaps. Keys 401–407 are achievements and 413 and 417 are
		// leaderboards. Keys 408–412 and 414–416 have no entry, so getAchievementId(410) returns
		// -1. Keys 418 and 419 hold the 10- and 50-guess achievements, while 407 holds the
		// 100-guess one, so the key order does not follow the count order.
		gameToAchievementId.put(401, R.string.dg_achievement_perfect_play__guess_the_definition_05_rounds);
		gameToAchievementId.put(402, R.string.dg_achievement_perfect_play__guess_the_definition_10_rounds);
		gameToAchievementId.put(403, R.string.dg_achievement_perfect_play__guess_the_definition_20_rounds);
		gameToAchievementId.put(404, R.string.dg_achievement_perfect_play__guess_the_word_05_rounds);
		gameToAchievementId.put(405, R.string.dg_achievement_perfect_play__guess_the_word_10_rounds);
		gameToAchievementId.put(406, R.string.dg_achievement_perfect_play__guess_the_word_20_rounds);
		gameToAchievementId.put(407, R.string.dg_achievement_perfect_guesses_100);
		// 413 and 417 are leaderboard entries inside the dg_ range. Their keys skip over the
		// unused numbers around them.
		gameToAchievementId.put(413, R.string.dg_leaderboard_guess_the_definition);
		gameToAchievementId.put(417, R.string.dg_leaderboard_guess_the_word);
		gameToAchievementId.put(418, R.string.dg_achievement_perfect_guesses_10);
		gameToAchievementId.put(419, R.string.dg_achievement_perfect_guesses_50);
		
		// The ws2_ block covers 501 to 509: a finish achievement, three timed grid sizes (8x8,
		// 10x10, 12x12), three finished-count tiers, help, and a multiplayer leaderboard at 509.
		gameToAchievementId.put(501, R.string.ws2_achievement_finish_puzzle);
		gameToAchievementId.put(502, R.string.ws2_achievement_puzzle_time_8x8);
		gameToAchievementId.put(503, R.string.ws2_achievement_puzzle_time_10x10);
		gameToAchievementId.put(504, R.string.ws2_achievement_puzzle_time_12x12);
		gameToAchievementId.put(505, R.string.ws2_achievement_puzzles_finished_10);
		gameToAchievementId.put(506, R.string.ws2_achievement_puzzles_finished_50);
		gameToAchievementId.put(507, R.string.ws2_achievement_puzzles_finished_100);
		gameToAchievementId.put(508, R.string.ws2_achievement_help);		
		gameToAchievementId.put(509, R.string.ws2_leaderboard_multiplayer__points);
		
		// The wl_ block spans 601 to 620 with no missing keys. Leaderboard resources sit at 615
		// and 619, between achievement entries, so the block cannot be treated as achievements up
		// to a cutoff key.
		gameToAchievementId.put(601, R.string.wl_achievement_finish_a_game);
		gameToAchievementId.put(602, R.string.wl_achievement_super_wheel_speed);
		gameToAchievementId.put(603, R.string.wl_achievement_bankruptcy);
		gameToAchievementId.put(604, R.string.wl_achievement_correct_guesses_10);
		gameToAchievementId.put(605, R.string.wl_achievement_correct_guesses_50);
		gameToAchievementId.put(606, R.string.wl_achievement_correct_guesses_100);
		gameToAchievementId.put(607, R.string.wl_achievement_multiplier_x2);
		gameToAchievementId.put(608, R.string.wl_achievement_multiplier_x3);
		gameToAchievementId.put(609, R.string.wl_achievement_multiplier_x4);
		gameToAchievementId.put(610, R.string.wl_achievement_score_5000);
		gameToAchievementId.put(611, R.string.wl_achievement_score_10000);
		gameToAchievementId.put(612, R.string.wl_achievement_score_25000);
		gameToAchievementId.put(613, R.string.wl_achievement_score_50000);
		gameToAchievementId.put(614, R.string.wl_achievement_score_100000);
		// Key 615 is the first leaderboard in the wl_ block. The three achievements after it, 616
		// to 618, continue the score tiers.
		gameToAchievementId.put(615, R.string.wl_leaderboard_total_score);
		gameToAchievementId.put(616, R.string.wl_achievement_250000);
		gameToAchievementId.put(617, R.string.wl_achievement_500000);
		gameToAchievementId.put(618, R.string.wl_achievement_1000000);
		// A second total-score leaderboard at 619 is followed by one more achievement at 620.
		gameToAchievementId.put(619, R.string.wl_leaderboard2_total_score);
		gameToAchievementId.put(620, R.string.wl_achievement_10000000);
		
		//(16)
		gameToAchievementId.put(701, R.string.mg_achievement_finish_4x4);
		// Continues the mg_ block from 701. Keys 701–709 are achievements grouped as finish, fast
		// and perfect, each for 4x4, 6x6 and 8x8, and 710 is a games-count achievement. Keys
		// 711–716 alternate minimum and fast leaderboards per grid size.
		gameToAchievementId.put(702, R.string.mg_achievement_finish_6x6);
		gameToAchievementId.put(703, R.string.mg_achievement_finish_8x8);
		gameToAchievementId.put(704, R.string.mg_achievement_fast_4x4);
		gameToAchievementId.put(705, R.string.mg_achievement_fast_6x6);
		gameToAchievementId.put(706, R.string.mg_achievement_fast_8x8);
		gameToAchievementId.put(707, R.string.mg_achievement_perfect_4x4);
		gameToAchievementId.put(708, R.string.mg_achievement_perfect_6x6);
		gameToAchievementId.put(709, R.string.mg_achievement_perfect_8x8);
		gameToAchievementId.put(710, R.string.mg_achievement_100_games);
		// Leaderboards run in pairs per size: 711 and 712 for 4x4, 713 and 714 for 6x6, and 715
		// and 716 for 8x8.
		gameToAchievementId.put(711, R.string.mg_leaderboard_minimum_4x4);
		gameToAchievementId.put(712, R.string.mg_leaderboard_fast_4x4);
		gameToAchievementId.put(713, R.string.mg_leaderboard_minimum_6x6);
		gameToAchievementId.put(714, R.string.mg_leaderboard_fast_6x6);
		gameToAchievementId.put(715, R.string.mg_leaderboard_minimum_8x8);
		gameToAchievementId.put(716, R.string.mg_leaderboard_fast_8x8);
		
		// The ws3_ block, 801 to 809, uses the same nine-entry suffix layout as the ws2_ block at
		// 501. Key 8xx and key 5xx share a resource suffix; for example 804 and 504 both end in
		// puzzle_time_12x12.
		gameToAchievementId.put(801, R.string.ws3_achievement_finish_puzzle);
		gameToAchievementId.put(802, R.string.ws3_achievement_puzzle_time_8x8);
		gameToAchievementId.put(803, R.string.ws3_achievement_puzzle_time_10x10);
		gameToAchievementId.put(804, R.string.ws3_achievement_puzzle_time_12x12);
		gameToAchievementId.put(805, R.string.ws3_achievement_puzzles_finished_10);
		gameToAchievementId.put(806, R.string.ws3_achievement_puzzles_finished_50);
		gameToAchievementId.put(807, R.string.ws3_achievement_puzzles_finished_100);
		gameToAchievementId.put(808, R.string.ws3_achievement_help);
		gameToAchievementId.put(809, R.string.ws3_leaderboard_multiplayer__points);
		
		//(19)
		gameToAchievementId.put(901, R.string.jpf_achievement_finish_game_switch__size_4);
		// Continues the jpf_ block from 901. The layout is switch sizes 4–8 at 901–905, rotate
		// sizes 4–8 at 906–910, finish counts 10/50/100 at 911–913, help at 914, and slide sizes
		// 4–8 at 915–919.
		gameToAchievementId.put(902, R.string.jpf_achievement_finish_game_switch__size_5);
		gameToAchievementId.put(903, R.string.jpf_achievement_finish_game_switch__size_6);
		gameToAchievementId.put(904, R.string.jpf_achievement_finish_game_switch__size_7);
		gameToAchievementId.put(905, R.string.jpf_achievement_finish_game_switch__size_8);
		gameToAchievementId.put(906, R.string.jpf_achievement_finish_game_rotate__size_4);
		gameToAchievementId.put(907, R.string.jpf_achievement_finish_game_rotate__size_5);
		gameToAchievementId.put(908, R.string.jpf_achievement_finish_game_rotate__size_6);
		gameToAchievementId.put(909, R.string.jpf_achievement_finish_game_rotate__size_7);
		gameToAchievementId.put(910, R.string.jpf_achievement_finish_game_rotate__size_8);
		// In every jp block, offsets 11 to 13 hold the 10-, 50- and 100-puzzle achievements,
		// between the rotate and slide groups.
		gameToAchievementId.put(911, R.string.jpf_achievement_finish_10_puzzles);
		gameToAchievementId.put(912, R.string.jpf_achievement_finish_50_puzzles);
		gameToAchievementId.put(913, R.string.jpf_achievement_finish_100_puzzles);
		gameToAchievementId.put(914, R.string.jpf_achievement_help);
		gameToAchievementId.put(915, R.string.jpf_achievement_finish_game_slide__size_4);
		gameToAchievementId.put(916, R.string.jpf_achievement_finish_game_slide__size_5);
		gameToAchievementId.put(917, R.string.jpf_achievement_finish_game_slide__size_6);
		gameToAchievementId.put(918, R.string.jpf_achievement_finish_game_slide__size_7);
		gameToAchievementId.put(919, R.string.jpf_achievement_finish_game_slide__size_8);
		
		//(19)
		//A
		gameToAchievementId.put(1001, R.string.jpa_achievement_finish_game_switch__size_4);
		// Continues the jpa_ block from 1001, with the same suffix layout as 901–919 shifted by
		// 100. For example, 1007 and 907 both map to a rotate size-5 resource.
		gameToAchievementId.put(1002, R.string.jpa_achievement_finish_game_switch__size_5);
		gameToAchievementId.put(1003, R.string.jpa_achievement_finish_game_switch__size_6);
		gameToAchievementId.put(1004, R.string.jpa_achievement_finish_game_switch__size_7);
		gameToAchievementId.put(1005, R.string.jpa_achievement_finish_game_switch__size_8);
		gameToAchievementId.put(1006, R.string.jpa_achievement_finish_game_rotate__size_4);
		gameToAchievementId.put(1007, R.string.jpa_achievement_finish_game_rotate__size_5);
		gameToAchievementId.put(1008, R.string.jpa_achievement_finish_game_rotate__size_6);
		gameToAchievementId.put(1009, R.string.jpa_achievement_finish_game_rotate__size_7);
		gameToAchievementId.put(1010, R.string.jpa_achievement_finish_game_rotate__size_8);
		gameToAchievementId.put(1011, R.string.jpa_achievement_finish_10_puzzles);
		gameToAchievementId.put(1012, R.string.jpa_achievement_finish_50_puzzles);
		gameToAchievementId.put(1013, R.string.jpa_achievement_finish_100_puzzles);
		// Offset 14 in each jp block is the help entry: 914, 1014, 1114 and 1314.
		gameToAchievementId.put(1014, R.string.jpa_achievement_help);
		gameToAchievementId.put(1015, R.string.jpa_achievement_finish_game_slide__size_4);
		gameToAchievementId.put(1016, R.string.jpa_achievement_finish_game_slide__size_5);
		gameToAchievementId.put(1017, R.string.jpa_achievement_finish_game_slide__size_6);
		gameToAchievementId.put(1018, R.string.jpa_achievement_finish_game_slide__size_7);
		gameToAchievementId.put(1019, R.string.jpa_achievement_finish_game_slide__size_8);
		
		//(19)
		//C
		gameToAchievementId.put(1101, R.string.jpc_achievement_finish_game_switch__size_4);
		// Continues the jpc_ block from 1101, again with the 901 layout. No 12xx block follows, so
		// every key from 1120 to 1300 returns -1.
		gameToAchievementId.put(1102, R.string.jpc_achievement_finish_game_switch__size_5);
		gameToAchievementId.put(1103, R.string.jpc_achievement_finish_game_switch__size_6);
		gameToAchievementId.put(1104, R.string.jpc_achievement_finish_game_switch__size_7);
		gameToAchievementId.put(1105, R.string.jpc_achievement_finish_game_switch__size_8);
		gameToAchievementId.put(1106, R.string.jpc_achievement_finish_game_rotate__size_4);
		gameToAchievementId.put(1107, R.string.jpc_achievement_finish_game_rotate__size_5);
		gameToAchievementId.put(1108, R.string.jpc_achievement_finish_game_rotate__size_6);
		gameToAchievementId.put(1109, R.string.jpc_achievement_finish_game_rotate__size_7);
		gameToAchievementId.put(1110, R.string.jpc_achievement_finish_game_rotate__size_8);
		gameToAchievementId.put(1111, R.string.jpc_achievement_finish_10_puzzles);
		gameToAchievementId.put(1112, R.string.jpc_achievement_finish_50_puzzles);
		gameToAchievementId.put(1113, R.string.jpc_achievement_finish_100_puzzles);
		gameToAchievementId.put(1114, R.string.jpc_achievement_help);
		gameToAchievementId.put(1115, R.string.jpc_achievement_finish_game_slide__size_4);
		gameToAchievementId.put(1116, R.string.jpc_achievement_finish_game_slide__size_5);
		gameToAchievementId.put(1117, R.string.jpc_achievement_finish_game_slide__size_6);
		gameToAchievementId.put(1118, R.string.jpc_achievement_finish_game_slide__size_7);
		gameToAchievementId.put(1119, R.string.jpc_achievement_finish_game_slide__size_8);
		
		//(19)
		//LS
		gameToAchievementId.put(1301, R.string.jpls_achievement_finish_game_switch__size_4);
		// Continues the jpls_ block from 1301, which ends at 1319 with the same layout as the
		// other jp blocks.
		gameToAchievementId.put(1302, R.string.jpls_achievement_finish_game_switch__size_5);
		gameToAchievementId.put(1303, R.string.jpls_achievement_finish_game_switch__size_6);
		gameToAchievementId.put(1304, R.string.jpls_achievement_finish_game_switch__size_7);
		gameToAchievementId.put(1305, R.string.jpls_achievement_finish_game_switch__size_8);
		gameToAchievementId.put(1306, R.string.jpls_achievement_finish_game_rotate__size_4);
		gameToAchievementId.put(1307, R.string.jpls_achievement_finish_game_rotate__size_5);
		gameToAchievementId.put(1308, R.string.jpls_achievement_finish_game_rotate__size_6);
		gameToAchievementId.put(1309, R.string.jpls_achievement_finish_game_rotate__size_7);
		gameToAchievementId.put(1310, R.string.jpls_achievement_finish_game_rotate__size_8);
		gameToAchievementId.put(1311, R.string.jpls_achievement_finish_10_puzzles);
		gameToAchievementId.put(1312, R.string.jpls_achievement_finish_50_puzzles);
		gameToAchievementId.put(1313, R.string.jpls_achievement_finish_100_puzzles);
		gameToAchievementId.put(1314, R.string.jpls_achievement_help);
		gameToAchievementId.put(1315, R.string.jpls_achievement_finish_game_slide__size_4);
		gameToAchievementId.put(1316, R.string.jpls_achievement_finish_game_slide__size_5);
		gameToAchievementId.put(1317, R.string.jpls_achievement_finish_game_slide__size_6);
		gameToAchievementId.put(1318, R.string.jpls_achievement_finish_game_slide__size_7);
		gameToAchievementId.put(1319, R.string.jpls_achievement_finish_game_slide__size_8);
		
		
		//(15)
		gameToAchievementId.put(1401, R.string.fp_achievement_3_x_3);
		// The fp_ block pairs achievements 1401–1406 with leaderboards 1411–1416 for the same grid
		// size, 10 keys apart. For example, 1403 and 1413 both map to a 5_x_5 resource. Keys
		// 1407–1409 are finished-count achievements, and 1410 has no entry, so
		// getAchievementId(1410) returns -1.
		gameToAchievementId.put(1402, R.string.fp_achievement_4_x_4);
		gameToAchievementId.put(1403, R.string.fp_achievement_5_x_5);
		gameToAchievementId.put(1404, R.string.fp_achievement_6_x_6);
		gameToAchievementId.put(1405, R.string.fp_achievement_7_x_7);
		gameToAchievementId.put(1406, R.string.fp_achievement_8_x_8);
		gameToAchievementId.put(1407, R.string.fp_achievement_finish_10_puzzles);
		gameToAchievementId.put(1408, R.string.fp_achievement_finish_50_puzzles);
		gameToAchievementId.put(1409, R.string.fp_achievement_finish_100_puzzles);
		// The leaderboard half of the fp_ block starts here at 1411, after the unused key 1410.
		gameToAchievementId.put(1411, R.string.fp_leaderboard_3_x_3);
		gameToAchievementId.put(1412, R.string.fp_leaderboard_4_x_4);
		gameToAchievementId.put(1413, R.string.fp_leaderboard_5_x_5);
		gameToAchievementId.put(1414, R.string.fp_leaderboard_6_x_6);
		gameToAchievementId.put(1415, R.string.fp_leaderboard_7_x_7);
		gameToAchievementId.put(1416, R.string.fp_leaderboard_8_x_8);
		
		//(9)
		gameToAchievementId.put(1501, R.string.sg_achievement_finish_easy);
		// Continues the sg_ block from 1501. Keys 1501–1504 are difficulty finishes, 1505–1507 are
		// puzzle counts, 1508 is help, and 1509 is a plain finish.
		gameToAchievementId.put(1502, R.string.sg_achievement_finish_medium);
		gameToAchievementId.put(1503, R.string.sg_achievement_finish_hard);
		gameToAchievementId.put(1504, R.string.sg_achievement_finish_evil);
		gameToAchievementId.put(1505, R.string.sg_achievement_puzzles_10);
		gameToAchievementId.put(1506, R.string.sg_achievement_puzzles_50);
		gameToAchievementId.put(1507, R.string.sg_achievement_puzzles_100);
		gameToAchievementId.put(1508, R.string.sg_achievement_help);
		gameToAchievementId.put(1509, R.string.sg_achievement_finish);
		
		// The ma_ achievements use 1601–1624 in three runs of eight: easy 1–8 at 1601–1608, medium
		// 1–8 at 1609–1616, and hard 1–8 at 1617–1624. Keys 1625 to 1630 have no entry.
		gameToAchievementId.put(1601, R.string.ma_achievement_easy1);
		gameToAchievementId.put(1602, R.string.ma_achievement_easy2);
		gameToAchievementId.put(1603, R.string.ma_achievement_easy3);
		gameToAchievementId.put(1604, R.string.ma_achievement_easy4);
		gameToAchievementId.put(1605, R.string.ma_achievement_easy5);
		gameToAchievementId.put(1606, R.string.ma_achievement_easy6);
		gameToAchievementId.put(1607, R.string.ma_achievement_easy7);
		gameToAchievementId.put(1608, R.string.ma_achievement_easy8);
		gameToAchievementId.put(1609, R.string.ma_achievement_medium1);
		gameToAchievementId.put(1610, R.string.ma_achievement_medium2);
		gameToAchievementId.put(1611, R.string.ma_achievement_medium3);
		gameToAchievementId.put(1612, R.string.ma_achievement_medium4);
		gameToAchievementId.put(1613, R.string.ma_achievement_medium5);
		gameToAchievementId.put(1614, R.string.ma_achievement_medium6);
		gameToAchievementId.put(1615, R.string.ma_achievement_medium7);
		gameToAchievementId.put(1616, R.string.ma_achievement_medium8);
		// The hard run starts at 1617, that is 1600 + 16 + 1, after the eight easy and eight
		// medium keys.
		gameToAchievementId.put(1617, R.string.ma_achievement_hard1);
		gameToAchievementId.put(1618, R.string.ma_achievement_hard2);
		gameToAchievementId.put(1619, R.string.ma_achievement_hard3);
		gameToAchievementId.put(1620, R.string.ma_achievement_hard4);
		gameToAchievementId.put(1621, R.string.ma_achievement_hard5);
		gameToAchievementId.put(1622, R.string.ma_achievement_hard6);
		gameToAchievementId.put(1623, R.string.ma_achievement_hard7);
		gameToAchievementId.put(1624, R.string.ma_achievement_hard8);
		
		//(24)
		gameToAchievementId.put(1631, R.string.ma_leaderboard_easy1);
		// Continues the ma_ leaderboards from 1631. Each sits 30 above the achievement with the
		// same suffix; for example, 1605 maps to ma_achievement_easy5 and 1635 to
		// ma_leaderboard_easy5.
		gameToAchievementId.put(1632, R.string.ma_leaderboard_easy2);
		gameToAchievementId.put(1633, R.string.ma_leaderboard_easy3);
		gameToAchievementId.put(1634, R.string.ma_leaderboard_easy4);
		gameToAchievementId.put(1635, R.string.ma_leaderboard_easy5);
		gameToAchievementId.put(1636, R.string.ma_leaderboard_easy6);
		gameToAchievementId.put(1637, R.string.ma_leaderboard_easy7);
		gameToAchievementId.put(1638, R.string.ma_leaderboard_easy8);
		gameToAchievementId.put(1639, R.string.ma_leaderboard_medium1);
		gameToAchievementId.put(1640, R.string.ma_leaderboard_medium2);
		gameToAchievementId.put(1641, R.string.ma_leaderboard_medium3);
		gameToAchievementId.put(1642, R.string.ma_leaderboard_medium4);
		gameToAchievementId.put(1643, R.string.ma_leaderboard_medium5);
		gameToAchievementId.put(1644, R.string.ma_leaderboard_medium6);
		gameToAchievementId.put(1645, R.string.ma_leaderboard_medium7);
		gameToAchievementId.put(1646, R.string.ma_leaderboard_medium8);
		// 1647 pairs with 1617 (hard1). The same 30 offset holds through 1654, which pairs with
		// 1624 (hard8).
		gameToAchievementId.put(1647, R.string.ma_leaderboard_hard1);
		gameToAchievementId.put(1648, R.string.ma_leaderboard_hard2);
		gameToAchievementId.put(1649, R.string.ma_leaderboard_hard3);
		gameToAchievementId.put(1650, R.string.ma_leaderboard_hard4);
		gameToAchievementId.put(1651, R.string.ma_leaderboard_hard5);
		gameToAchievementId.put(1652, R.string.ma_leaderboard_hard6);
		gameToAchievementId.put(1653, R.string.ma_leaderboard_hard7);
		gameToAchievementId.put(1654, R.string.ma_leaderboard_hard8);
		
		//(10)
		gameToAchievementId.put(1701, R.string.iq_achievement_play_a_game);
		// Continues the iq_ block from 1701. Keys 1701–1705 are achievements and 1706–1710 are
		// category leaderboards, one per category name.
		gameToAchievementId.put(1702, R.string.iq_achievement_play_a_perfect_game);
		gameToAchievementId.put(1703, R.string.iq_achievement_perfect_guesses_50);
		gameToAchievementId.put(1704, R.string.iq_achievement_perfect_guesses_100);
		gameToAchievementId.put(1705, R.string.iq_achievement_perfect_guesses_200);
		gameToAchievementId.put(1706, R.string.iq_leaderboard_animals);
		gameToAchievementId.put(1707, R.string.iq_leaderboard_food_and_beverages);
		gameToAchievementId.put(1708, R.string.iq_leaderboard_outdoors);
		gameToAchievementId.put(1709, R.string.iq_leaderboard_home);
		gameToAchievementId.put(1710, R.string.iq_leaderboard_healthcare);
		
		//(10)
		gameToAchievementId.put(1801, R.string.wg_achievement_10_words);
		// Continues the wg_ block from 1801. All ten entries are word-count achievements in
		// ascending order, from 10 at 1801 to 10000 at 1810.
		gameToAchievementId.put(1802, R.string.wg_achievement_25_words);
		gameToAchievementId.put(1803, R.string.wg_achievement_50_words);
		gameToAchievementId.put(1804, R.string.wg_achievement_100_words);
		gameToAchievementId.put(1805, R.string.wg_achievement_250_words);
		gameToAchievementId.put(1806, R.string.wg_achievement_500_words);
		gameToAchievementId.put(1807, R.string.wg_achievement_1000_words);
		gameToAchievementId.put(1808, R.string.wg_achievement_2500_words);
		gameToAchievementId.put(1809, R.string.wg_achievement_5000_words);
		gameToAchievementId.put(1810, R.string.wg_achievement_10000_words);
		
		// The cp1_ block, 1901 to 1918, holds achievements at 1901–1910, two leaderboards at
		// 1911–1912 and six event resources at 1913–1918. The fast-time achievements cover grid
		// sizes 5x5 to 12x12 at 1902–1909, so the size is the key minus 1897.
		gameToAchievementId.put(1901, R.string.cp1_achievement_finish_puzzle);
		gameToAchievementId.put(1902, R.string.cp1_achievement_fast_5x5);
		gameToAchievementId.put(1903, R.string.cp1_achievement_fast_6x6);
		gameToAchievementId.put(1904, R.string.cp1_achievement_fast_7x7);
		gameToAchievementId.put(1905, R.string.cp1_achievement_fast_8x8);
		gameToAchievementId.put(1906, R.string.cp1_achievement_fast_9x9);
		gameToAchievementId.put(1907, R.string.cp1_achievement_fast_10x10);
		gameToAchievementId.put(1908, R.string.cp1_achievement_fast_11x11);
		gameToAchievementId.put(1909, R.string.cp1_achievement_fast_12x12);
		gameToAchievementId.put(1910, R.string.cp1_achievement_200_puzzles);
		// Keys 1911 and 1912 are leaderboards, and the entries after them are events, so this
		// block also returns non-achievement ids.
		gameToAchievementId.put(1911, R.string.cp1_leaderboard_multiplayer);
		gameToAchievementId.put(1912, R.string.cp1_leaderboard_completed);
		// Keys 1913 to 1918 map to event-named resources for hints, play start and stop, puzzle
		// completion and multiplayer matches.
		gameToAchievementId.put(1913, R.string.cp1_event_add_hints);
		gameToAchievementId.put(1914, R.string.cp1_event_use_hints);
		gameToAchievementId.put(1915, R.string.cp1_event_start_playing);
		gameToAchievementId.put(1916, R.string.cp1_event_stop_playing);
		gameToAchievementId.put(1917, R.string.cp1_event_puzzle_finished);
		gameToAchievementId.put(1918, R.string.cp1_event_multiplayer_match);
		
		//(86)
		gameToAchievementId.put(2001, R.string.ps_achievement_01);
		// Continues the ps_ block from 2001. For keys 2001–2080, the numeric suffix of the
		// resource name equals the key minus 2000, zero-padded to two digits; for example, 2042
		// maps to ps_achievement_42 and 2007 to ps_achievement_07.
		gameToAchievementId.put(2002, R.string.ps_achievement_02);
		gameToAchievementId.put(2003, R.string.ps_achievement_03);
		gameToAchievementId.put(2004, R.string.ps_achievement_04);
		gameToAchievementId.put(2005, R.string.ps_achievement_05);
		gameToAchievementId.put(2006, R.string.ps_achievement_06);
		gameToAchievementId.put(2007, R.string.ps_achievement_07);
		gameToAchievementId.put(2008, R.string.ps_achievement_08);
		gameToAchievementId.put(2009, R.string.ps_achievement_09);
		gameToAchievementId.put(2010, R.string.ps_achievement_10);
		gameToAchievementId.put(2011, R.string.ps_achievement_11);
		gameToAchievementId.put(2012, R.string.ps_achievement_12);
		gameToAchievementId.put(2013, R.string.ps_achievement_13);
		gameToAchievementId.put(2014, R.string.ps_achievement_14);
		gameToAchievementId.put(2015, R.string.ps_achievement_15);
		gameToAchievementId.put(2016, R.string.ps_achievement_16);
		gameToAchievementId.put(2017, R.string.ps_achievement_17);
		gameToAchievementId.put(2018, R.string.ps_achievement_18);
		gameToAchievementId.put(2019, R.string.ps_achievement_19);
		gameToAchievementId.put(2020, R.string.ps_achievement_20);
		gameToAchievementId.put(2021, R.string.ps_achievement_21);
		gameToAchievementId.put(2022, R.string.ps_achievement_22);
		gameToAchievementId.put(2023, R.string.ps_achievement_23);
		gameToAchievementId.put(2024, R.string.ps_achievement_24);
		gameToAchievementId.put(2025, R.string.ps_achievement_25);
		gameToAchievementId.put(2026, R.string.ps_achievement_26);
		gameToAchievementId.put(2027, R.string.ps_achievement_27);
		gameToAchievementId.put(2028, R.string.ps_achievement_28);
		gameToAchievementId.put(2029, R.string.ps_achievement_29);
		gameToAchievementId.put(2030, R.string.ps_achievement_30);
		gameToAchievementId.put(2031, R.string.ps_achievement_31);
		gameToAchievementId.put(2032, R.string.ps_achievement_32);
		gameToAchievementId.put(2033, R.string.ps_achievement_33);
		gameToAchievementId.put(2034, R.string.ps_achievement_34);
		gameToAchievementId.put(2035, R.string.ps_achievement_35);
		gameToAchievementId.put(2036, R.string.ps_achievement_36);
		gameToAchievementId.put(2037, R.string.ps_achievement_37);
		gameToAchievementId.put(2038, R.string.ps_achievement_38);
		gameToAchievementId.put(2039, R.string.ps_achievement_39);
		// Key 2040 gives suffix 40, the midpoint of the numbered run that ends at 2080.
		gameToAchievementId.put(2040, R.string.ps_achievement_40);
		gameToAchievementId.put(2041, R.string.ps_achievement_41);
		gameToAchievementId.put(2042, R.string.ps_achievement_42);
		gameToAchievementId.put(2043, R.string.ps_achievement_43);
		gameToAchievementId.put(2044, R.string.ps_achievement_44);
		gameToAchievementId.put(2045, R.string.ps_achievement_45);
		gameToAchievementId.put(2046, R.string.ps_achievement_46);
		gameToAchievementId.put(2047, R.string.ps_achievement_47);
		gameToAchievementId.put(2048, R.string.ps_achievement_48);
		gameToAchievementId.put(2049, R.string.ps_achievement_49);
		gameToAchievementId.put(2050, R.string.ps_achievement_50);
		gameToAchievementId.put(2051, R.string.ps_achievement_51);
		gameToAchievementId.put(2052, R.string.ps_achievement_52);
		gameToAchievementId.put(2053, R.string.ps_achievement_53);
		gameToAchievementId.put(2054, R.string.ps_achievement_54);
		gameToAchievementId.put(2055, R.string.ps_achievement_55);
		gameToAchievementId.put(2056, R.string.ps_achievement_56);
		gameToAchievementId.put(2057, R.string.ps_achievement_57);
		gameToAchievementId.put(2058, R.string.ps_achievement_58);
		gameToAchievementId.put(2059, R.string.ps_achievement_59);
		gameToAchievementId.put(2060, R.string.ps_achievement_60);
		gameToAchievementId.put(2061, R.string.ps_achievement_61);
		gameToAchievementId.put(2062, R.string.ps_achievement_62);
		gameToAchievementId.put(2063, R.string.ps_achievement_63);
		gameToAchievementId.put(2064, R.string.ps_achievement_64);
		gameToAchievementId.put(2065, R.string.ps_achievement_65);
		gameToAchievementId.put(2066, R.string.ps_achievement_66);
		gameToAchievementId.put(2067, R.string.ps_achievement_67);
		gameToAchievementId.put(2068, R.string.ps_achievement_68);
		gameToAchievementId.put(2069, R.string.ps_achievement_69);
		gameToAchievementId.put(2070, R.string.ps_achievement_70);
		gameToAchievementId.put(2071, R.string.ps_achievement_71);
		gameToAchievementId.put(2072, R.string.ps_achievement_72);
		gameToAchievementId.put(2073, R.string.ps_achievement_73);
		gameToAchievementId.put(2074, R.string.ps_achievement_74);
		gameToAchievementId.put(2075, R.string.ps_achievement_75);
		gameToAchievementId.put(2076, R.string.ps_achievement_76);
		gameToAchievementId.put(2077, R.string.ps_achievement_77);
		gameToAchievementId.put(2078, R.string.ps_achievement_78);
		gameToAchievementId.put(2079, R.string.ps_achievement_79);
		gameToAchievementId.put(2080, R.string.ps_achievement_80);
		// Keys 2081–2086 break the numeric pattern and map to named ps_ achievements. The key no
		// longer gives the suffix, so these six must be looked up by name.
		gameToAchievementId.put(2081, R.string.ps_achievement_classic);
		gameToAchievementId.put(2082, R.string.ps_achievement_european);
		gameToAchievementId.put(2083, R.string.ps_achievement_german);
		gameToAchievementId.put(2084, R.string.ps_achievement_asymmetrical);
		gameToAchievementId.put(2085, R.string.ps_achievement_diamond);
		gameToAchievementId.put(2086, R.string.ps_achievement_square);
		
		// The fq_ block spans 2101–2128. Flags achievements are at 2102–2107 and maps achievements
		// at 2108–2113, and each leaderboard sits 15 keys above the achievement with the same
		// suffix; for example, 2104 and 2119 both end in flags__america. Keys 2114–2116 are
		// perfect-guess counts.
		gameToAchievementId.put(2101, R.string.fq_achievement_play_a_game);
		gameToAchievementId.put(2102, R.string.fq_achievement_perfect_game_flags__world);
		gameToAchievementId.put(2103, R.string.fq_achievement_perfect_game_flags__africa);
		gameToAchievementId.put(2104, R.string.fq_achievement_perfect_game_flags__america);
		gameToAchievementId.put(2105, R.string.fq_achievement_perfect_game_flags__asia);
		gameToAchievementId.put(2106, R.string.fq_achievement_perfect_game_flags__europe);
		gameToAchievementId.put(2107, R.string.fq_achievement_perfect_game_flags__oceania);
		gameToAchievementId.put(2108, R.string.fq_achievement_perfect_game_maps__world);
		gameToAchievementId.put(2109, R.string.fq_achievement_perfect_game_maps__africa);
		gameToAchievementId.put(2110, R.string.fq_achievement_perfect_game_maps__america);
		gameToAchievementId.put(2111, R.string.fq_achievement_perfect_game_maps__asia);
		gameToAchievementId.put(2112, R.string.fq_achievement_perfect_game_maps__europe);
		gameToAchievementId.put(2113, R.string.fq_achievement_perfect_game_maps__oceania);
		gameToAchievementId.put(2114, R.string.fq_achievement_perfect_guesses_100);
		gameToAchievementId.put(2115, R.string.fq_achievement_perfect_guesses_500);
		gameToAchievementId.put(2116, R.string.fq_achievement_perfect_guesses_1000);
		// Leaderboards start at 2117 and follow the same region order as the achievements: world,
		// africa, america, asia, europe, oceania, first for flags and then for maps.
		gameToAchievementId.put(2117, R.string.fq_leaderboard_flags__world);
		gameToAchievementId.put(2118, R.string.fq_leaderboard_flags__africa);
		gameToAchievementId.put(2119, R.string.fq_leaderboard_flags__america);
		gameToAchievementId.put(2120, R.string.fq_leaderboard_flags__asia);
		gameToAchievementId.put(2121, R.string.fq_leaderboard_flags__europe);
		gameToAchievementId.put(2122, R.string.fq_leaderboard_flags__oceania);
		gameToAchievementId.put(2123, R.string.fq_leaderboard_maps__world);
		gameToAchievementId.put(2124, R.string.fq_leaderboard_maps__africa);
		gameToAchievementId.put(2125, R.string.fq_leaderboard_maps__america);
		gameToAchievementId.put(2126, R.string.fq_leaderboard_maps__asia);
		gameToAchievementId.put(2127, R.string.fq_leaderboard_maps__europe);
		gameToAchievementId.put(2128, R.string.fq_leaderboard_maps__oceania);
		
		//(5)
		gameToAchievementId.put(2201, R.string.eq_achievement_8_queens);
		// Continues the eq_ block from 2201 with five entries that end at 2205.
		gameToAchievementId.put(2202, R.string.eq_achievement_8_rooks);
		gameToAchievementId.put(2203, R.string.eq_achievement_14_bishops);
		gameToAchievementId.put(2204, R.string.eq_achievement_16_kings);
		gameToAchievementId.put(2205, R.string.eq_achievement_32_knights);
		
		//(6)
		gameToAchievementId.put(2301, R.string.ag_achievement_help);
		// Continues the ag_ block from 2301. Key 2305 is skipped, so the block jumps from the
		// 100-word entry at 2304 to the 500-word entry at 2306, and getAchievementId(2305) returns
		// -1.
		gameToAchievementId.put(2302, R.string.ag_achievement_10_words);
		gameToAchievementId.put(2303, R.string.ag_achievement_50_words);
		gameToAchievementId.put(2304, R.string.ag_achievement_100_words);
		gameToAchievementId.put(2306, R.string.ag_achievement_500_words);
		gameToAchievementId.put(2307, R.string.ag_achievement_1000_words);
		
		// The rps_ block has 18 entries in three runs of six: easy at 2401–2406, medium at
		// 2407–2412 and hard at 2413–2418. The level number is ((key - 2401) mod 6) + 1; for
		// example, 2410 gives 9 mod 6 + 1 = 4, matching medium__4.
		gameToAchievementId.put(2401, R.string.rps_achievement_easy__1);
		gameToAchievementId.put(2402, R.string.rps_achievement_easy__2);
		gameToAchievementId.put(2403, R.string.rps_achievement_easy__3);
		gameToAchievementId.put(2404, R.string.rps_achievement_easy__4);
		gameToAchievementId.put(2405, R.string.rps_achievement_easy__5);
		gameToAchievementId.put(2406, R.string.rps_achievement_easy__6);
		gameToAchievementId.put(2407, R.string.rps_achievement_medium__1);
		gameToAchievementId.put(2408, R.string.rps_achievement_medium__2);
		gameToAchievementId.put(2409, R.string.rps_achievement_medium__3);
		gameToAchievementId.put(2410, R.string.rps_achievement_medium__4);
		gameToAchievementId.put(2411, R.string.rps_achievement_medium__5);
		gameToAchievementId.put(2412, R.string.rps_achievement_medium__6);
		gameToAchievementId.put(2413, R.string.rps_achievement_hard__1);
		gameToAchievementId.put(2414, R.string.rps_achievement_hard__2);
		gameToAchievementId.put(2415, R.string.rps_achievement_hard__3);
		gameToAchievementId.put(2416, R.string.rps_achievement_hard__4);
		gameToAchievementId.put(2417, R.string.rps_achievement_hard__5);
		gameToAchievementId.put(2418, R.string.rps_achievement_hard__6);
		
		// The wss_ block, 2501 to 2509, follows the ws2_ layout. Its timed sizes are 6_x_6, 8_x_8
		// and 10_x_10, and its multiplayer leaderboard is at 2509.
		gameToAchievementId.put(2501, R.string.wss_achievement_finish_puzzle);
		gameToAchievementId.put(2502, R.string.wss_achievement_puzzle_time_6_x_6);
		gameToAchievementId.put(2503, R.string.wss_achievement_puzzle_time_8_x_8);
		gameToAchievementId.put(2504, R.string.wss_achievement_puzzle_time_10_x_10);
		gameToAchievementId.put(2505, R.string.wss_achievement_puzzles_finished_10);
		gameToAchievementId.put(2506, R.string.wss_achievement_puzzles_finished_50);
		gameToAchievementId.put(2507, R.string.wss_achievement_puzzles_finished_100);
		gameToAchievementId.put(2508, R.string.wss_achievement_help);		
		gameToAchievementId.put(2509, R.string.wss_leaderboard_multiplayer_points);
		
		// The kk_ block, 2601 to 2609, has five difficulty finishes, three finished-count tiers
		// and help at 2609.
		gameToAchievementId.put(2601, R.string.kk_achievement_finish_easy);
		gameToAchievementId.put(2602, R.string.kk_achievement_finish_medium);
		gameToAchievementId.put(2603, R.string.kk_achievement_finish_hard);
		gameToAchievementId.put(2604, R.string.kk_achievement_finish_very_hard);
		gameToAchievementId.put(2605, R.string.kk_achievement_finish_evil);
		gameToAchievementId.put(2606, R.string.kk_achievement_puzzles_finished_10);
		gameToAchievementId.put(2607, R.string.kk_achievement_puzzles_finished_50);
		gameToAchievementId.put(2608, R.string.kk_achievement_puzzles_finished_100);
		gameToAchievementId.put(2609, R.string.kk_achievement_help);
		
		
		//(18)
		gameToAchievementId.put(2701, R.string.tr_achievement_finish_puzzle__easy);
		// Continues the tr_ block from 2701. It has six finish/perfect achievements by difficulty,
		// four count tiers at 2707–2710, help at 2711, a leaderboard at 2712, events at 2713–2716,
		// and one more leaderboard at 2718.
		gameToAchievementId.put(2702, R.string.tr_achievement_finish_puzzle__medium);
		gameToAchievementId.put(2703, R.string.tr_achievement_finish_puzzle__hard);
		gameToAchievementId.put(2704, R.string.tr_achievement_perfect_puzzle__easy);
		gameToAchievementId.put(2705, R.string.tr_achievement_perfect_puzzle__medium);
		gameToAchievementId.put(2706, R.string.tr_achievement_perfect_puzzle__hard);
		gameToAchievementId.put(2707, R.string.tr_achievement_10_puzzles);
		gameToAchievementId.put(2708, R.string.tr_achievement_50_puzzles);
		gameToAchievementId.put(2709, R.string.tr_achievement_100_puzzles);
		gameToAchievementId.put(2710, R.string.tr_achievement_200_puzzles);
		gameToAchievementId.put(2711, R.string.tr_achievement_help);
		gameToAchievementId.put(2712, R.string.tr_leaderboard_finished_puzzles);
		// Keys 2713 to 2717 map to event-named resources, so lookups here return event ids rather
		// than achievements.
		gameToAchievementId.put(2713, R.string.tr_event_add_hints);
		gameToAchievementId.put(2714, R.string.tr_event_use_hints);
		gameToAchievementId.put(2715, R.string.tr_event_start_playing);
		gameToAchievementId.put(2716, R.string.tr_event_stop_playing);
		gameToAchievementId.put(2717, R.string.tr_event_puzzle_finished);
		// 2718 is the highest key in the table. Any larger id, such as 2719 or 2801, has no entry
		// and returns -1.
		gameToAchievementId.put(2718, R.string.tr_leaderboard_perfect_puzzles);
	}
	
	// Returns the string resource id for the given game id, or -1 if there is none
	public static int getAchievementId(int gameId)
	{
		// HashMap.get boxes the int argument to Integer and returns null when no entry exists. For
		// example, gameId 2305 yields null, while gameId 1 yields the value stored for
		// R.string.ws_achievement_finish_puzzle.
		Integer key = gameToAchievementId.get(gameId);
		// This null check must come before the return, because unboxing a null Integer to int
		// would throw a NullPointerException. Any id outside the table, including 0 and negatives,
		// therefore ends here as -1.
		if(key == null) return -1;
		// Unboxes the stored Integer to the int resource id. Only keys that were put in the static
		// block reach this line.
		return key;
	}
}
