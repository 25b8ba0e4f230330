/*
 * Turns a puzzle source string into a grid of WordNode cells and a list of GridWord answers, then
 * fills, checks, scores and saves play on that grid. loadPuzzle splits the source into a grid
 * group and an optional answer group. It links each marker cell to the cell where its answer
 * starts, attaches the answers to those start cells, and finally measures runs with computeRuns.
 * checkAnswers walks from marker cells through those links to write, reveal or check letters, and
 * it leaves counts in flaggedCount and errorCount. getState, setState and computePercent each read
 * the current game id from SettingsManager on every call. One fixed group of ids keeps an opaque
 * string and a stored progress, while the other ids use the answers or the cells, so loadPuzzle
 * must run before them.
 */
package com.nornelio.wordsbase.model;

import com.nornelio.wordsbase.keys.SettingsManager;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrosswordGrid {

	/**
	 * Raw puzzle text read by loadPuzzle; getKey() also splits it on "#".
	 */
	private String source = "";
	/**
	 * Indexed [row][col]; stays null until loadPuzzle reads a dimension record, which is why
	 * getCell and toString test for null.
	 */
	private WordNode[][] cells = null;
	private int cols = 0;
	private int rows = 0;

	
    /**
     * resolveMode replaces only 0 and 1; any other value is returned as it is.
     */
    private int mode = 0;
    private String note = "";
    /**
     * Percent that computePercent returns for the fixed group of game ids; it is also passed to
     * Language.getCompletionText.
     */
    private int progress = 0;
	/**
	 * Both counters are rewritten by each checkAnswers pass: errorCount counts non-blank wrong
	 * letters, while flaggedCount counts those plus blank cells.
	 */
	private int flaggedCount = 0;
	private int errorCount = 0;
	/**
	 * Iterators of a CopyOnWriteArrayList see a snapshot, so a loop over the answers does not
	 * throw if the list changes meanwhile.
	 */
	private CopyOnWriteArrayList<GridWord> answers = new CopyOnWriteArrayList<GridWord>();
	private long[] codes = null;
	private int difficulty = 0;
	private int puzzleId = 0;
	private boolean randomized = false;
	private int points = 0;
	private int hintsUsed = 0;
	private int descriptionRes = 0;
	private String title = "";
	private String labelTwo = "";
	private String labelOne = "";
	private String labelThree = "";

	private boolean modified = false;
	private int seed = 0;
	/**
	 * Opaque string kept for the fixed group of game ids; it stays null until setState stores one.
	 */
	private String savedState = null;
	private boolean autoCheck = true;
	private int attempts = 0;

	/**
	 * Builds no cells; loadPuzzle later replaces rows and cols with the sizes in the source.
	 */
	public CrosswordGrid(int colsInit, int rowsInit, int difficultyInit, int puzzleInit, boolean randomInit, boolean autoInit, long[] codesInit, String sourceInit) {
		cols = colsInit;
		rows = rowsInit;
		difficulty = difficultyInit;
		source = sourceInit;
		codes = codesInit;
		randomized = randomInit;
		puzzleId = puzzleInit;
		autoCheck = autoInit;
	}
	
	public int getSeed() {
		return seed;
	}
	
	public int getPoints() {
		return points;
	}
	
	public int getHintsUsed() {
		return hintsUsed;
	}

	public String getTitle() {
		return title;
	}
	
	public int getAttempts() {
		return attempts;
	}
	
	/**
	 * Index 1 to 3 picks a label, and any other index returns title unchanged. Lowercasing uses
	 * Locale.ENGLISH, so the result does not change with the device locale.
	 */
	public String getLabel(int i, boolean lowercase) {
		String label;
		switch(i) {
		case 1:
			label = lowercase ? labelOne.toLowerCase(Locale.ENGLISH) : labelOne;
			break;
		case 2:
			label = lowercase ? labelTwo.toLowerCase(Locale.ENGLISH) : labelTwo;
			break;
		case 3:
			label = lowercase ? labelThree.toLowerCase(Locale.ENGLISH) : labelThree;
			break;
		default:
			label = title;
		}
		return label;
	}
	
	public String getDescription() {
		// A resource id of 0 means no description. Any other id is resolved as text through the
		// Android context held by SettingsManager.
		return descriptionRes == 0 ? "" : SettingsManager.getInstance().getContext().getResources().getText(descriptionRes).toString() ;
	}
	
	public String getSource() {
		return source;
	}

	public long[] getCodes() {
		return codes;
	}
	
	public int getDifficulty() {
		return difficulty;
	}
	
	public boolean getRandomized() {
		return randomized;
	}
	
	public int getPuzzleId() {
		return puzzleId;
	}
	
	/**
	 * Only indexes 2, 6 and 10 get a nonzero kind, and only on grids 8, 10 or 12 columns wide
	 * (giving 1, 2 or 3); any other width gives 0.
	 */
	public int getLabelKind(int index) {
		int kind = 0;
		switch(index) {
		case 2:
		case 6:
		case 10:

			if(cols == 8) {
				kind = 1;
			} else if(cols == 10) {
				kind = 2;
			} else if(cols == 12) {
				kind = 3;
			}
			break;
		}

		return kind;
	}

	public WordNode getCell(int row, int col) {
		// Out-of-range coordinates, or a call before loadPuzzle has built cells, give null instead
		// of throwing.
		if(row < 0 || col < 0 || row >= rows || col >= cols || cells == null) {
			return null;
		} else {
			return cells[row][col];
		}
	}

	public int getCols() {
		return cols;
	}

	public int getRows() {
		return rows;
	}

	private WordNode markCell(int row, int col, int type) {
		cells[row][col].setMarkType(type);
		return cells[row][col];
	}

	/**
	 * Marks both cells with the type and makes each the other's parent, which forms a two-cell
	 * pair; the first cell is returned and carries the clues.
	 */
	private WordNode linkCells(int row, int col, int linkRow, int linkCol, int type) {
		cells[row][col].setMarkType(type);
		cells[linkRow][linkCol].setMarkType(type);
		cells[row][col].setParent(cells[linkRow][linkCol]);
		cells[linkRow][linkCol].setParent(cells[row][col]);

		return cells[row][col];
	}

	/**
	 * Records the marker as a neighbor of the answer-start cell and adds the direction there; it
	 * returns the start cell so the caller can link back.
	 */
	private WordNode attachClue(WordNode mark, int clueRow, int clueCol, boolean down) {
		cells[clueRow][clueCol].addNeighbor(mark);
		cells[clueRow][clueCol].addType(down);
		return cells[clueRow][clueCol];
	}


	public CopyOnWriteArrayList<GridWord> getAnswers() {
		return answers;
	}

	public void loadPuzzle(Locale locale) {
		// The regex escapes "$" so the split is on the literal "$$$". groups[0] holds the grid
		// records and groups[1], if present, holds the answers.
		String[] groups = source.split("\\$\\$\\$");
		String[] gridsVals = groups[0].split("@@@");
		// Cleared first so loading again does not add the answers twice.
		answers.clear();
		
		// A grid group with a single record has no layout. In that case the method returns before
		// any cells are built and before computeRuns runs.
		if(gridsVals.length == 1) {
			return;
		}

		boolean flipped = false;	//flip x and y for correct formatting
	
		for(int j=0;j<gridsVals.length;j++) {
			String[] answerVals = gridsVals[j].split("###");
			if(j == 0) {
				// With three fields the first is skipped, then rows and cols are read. For example
				// "x###9###14" is flipped into 14 rows and 9 columns. With two fields the order is
				// cols then rows.
				if(answerVals.length == 3) {
					rows = Integer.valueOf(answerVals[1]);
					cols = Integer.valueOf(answerVals[2]);
					// Only these two shapes set flipped. From then on every later coordinate pair
					// is read swapped and every direction is inverted.
					if((rows == 9 && cols == 14) ||
						(rows == 10 && cols == 15)) {
						flipped = true;
						rows = Integer.valueOf(answerVals[2]);
						cols = Integer.valueOf(answerVals[1]);
					}					
					// Every cell starts with "-", which checkAnswers and getState treat as an
					// empty cell.
					cells = new WordNode[rows][cols];
					
					for(int r = 0; r< rows;r++) {
						for(int c=0;c<cols;c++) {
							cells[r][c] = new WordNode("-");
						}
					}
				} else {
					rows = Integer.valueOf(answerVals[1]);
					cols = Integer.valueOf(answerVals[0]);
					cells = new WordNode[rows][cols];

					for(int r = 0; r< rows;r++) {
						for(int c=0;c<cols;c++) {
							cells[r][c] = new WordNode("-");
						}
					}
				}
			} else {
				// A single field is the solution, read one character per cell in row-major order;
				// it needs at least rows*cols characters or charAt throws.
				if(answerVals.length == 1) {
					String solution = GridWord.normalize(answerVals[0], locale);	
					
					int e = 0;
					for(int r = 0; r< rows;r++) {
						for(int c=0;c<cols;c++) {
							cells[r][c].setText(""+solution.charAt(e));
							e++;
						}
					}

				} else if(answerVals.length == 5) {
					WordNode cell;
					WordNode link;
					// A field equal to "Baixo" means vertical on an unflipped grid; on a flipped
					// grid the meaning inverts, because rows and columns trade places.
					boolean vertical = answerVals[4].equals("Baixo") ? !flipped : flipped;
					if(!flipped) {
						cell = markCell(Integer.valueOf(answerVals[0]), Integer.valueOf(answerVals[1]), 1);
						link = attachClue(cell, Integer.valueOf(answerVals[2]), Integer.valueOf(answerVals[3]), vertical);
					} else {
						cell = markCell(Integer.valueOf(answerVals[1]), Integer.valueOf(answerVals[0]), 1);
						link = attachClue(cell, Integer.valueOf(answerVals[3]), Integer.valueOf(answerVals[2]), vertical);
					}
					// Two-way link: checkAnswers goes from the marker to its crossings, and each
					// start cell keeps the marker in its linked list.
					cell.addCrossing(link);
					link.addLinked(cell);
				} else if(answerVals.length == 7) {
					WordNode cell;
					WordNode link;
					boolean vertical = answerVals[6].equals("Baixo") ? !flipped : flipped;
					if(!flipped) {
						cell = linkCells(Integer.valueOf(answerVals[0]), Integer.valueOf(answerVals[1]), Integer.valueOf(answerVals[2]), Integer.valueOf(answerVals[3]), 1);
						link = attachClue(cell, Integer.valueOf(answerVals[4]), Integer.valueOf(answerVals[5]), vertical);
					} else {
						cell = linkCells(Integer.valueOf(answerVals[1]), Integer.valueOf(answerVals[0]), Integer.valueOf(answerVals[3]), Integer.valueOf(answerVals[2]), 1);
						link = attachClue(cell, Integer.valueOf(answerVals[5]), Integer.valueOf(answerVals[4]), vertical);
					}
					cell.addCrossing(link);
					link.addLinked(cell);
				} else if(answerVals.length == 8) {
					WordNode cell;
					WordNode link;
					boolean vertical = answerVals[4].equals("Baixo") ? !flipped : flipped;
					if(!flipped) {
						cell = markCell(Integer.valueOf(answerVals[0]), Integer.valueOf(answerVals[1]), 2);
						link = attachClue(cell, Integer.valueOf(answerVals[2]), Integer.valueOf(answerVals[3]), vertical);
					} else {
						cell = markCell(Integer.valueOf(answerVals[1]), Integer.valueOf(answerVals[0]), 2);
						link = attachClue(cell, Integer.valueOf(answerVals[3]), Integer.valueOf(answerVals[2]), vertical);
					}
					cell.addCrossing(link);
					link.addLinked(cell);
					
					vertical = answerVals[7].equals("Baixo") ? !flipped : flipped;
					if(!flipped) {
						link = attachClue(cell, Integer.valueOf(answerVals[5]), Integer.valueOf(answerVals[6]), vertical);
					} else {
						link = attachClue(cell, Integer.valueOf(answerVals[6]), Integer.valueOf(answerVals[5]), vertical);
					}
					cell.addCrossing(link);
					link.addLinked(cell);
				} else if(answerVals.length == 10) {
					WordNode cell;
					WordNode link;
					boolean vertical = answerVals[6].equals("Baixo") ? !flipped : flipped;
					if(!flipped) {
						cell = linkCells(Integer.valueOf(answerVals[0]), Integer.valueOf(answerVals[1]), Integer.valueOf(answerVals[2]), Integer.valueOf(answerVals[3]), 2);
						link = attachClue(cell, Integer.valueOf(answerVals[4]), Integer.valueOf(answerVals[5]), vertical);
					} else {
						cell = linkCells(Integer.valueOf(answerVals[1]), Integer.valueOf(answerVals[0]), Integer.valueOf(answerVals[3]), Integer.valueOf(answerVals[2]), 2);
						link = attachClue(cell, Integer.valueOf(answerVals[5]), Integer.valueOf(answerVals[4]), vertical);
					}
					cell.addCrossing(link);
					link.addLinked(cell);
					
					vertical = answerVals[9].equals("Baixo") ? !flipped : flipped;
					if(!flipped) {
						link = attachClue(cell, Integer.valueOf(answerVals[7]), Integer.valueOf(answerVals[8]), vertical);
					} else {
						link = attachClue(cell, Integer.valueOf(answerVals[8]), Integer.valueOf(answerVals[7]), vertical);
					}
					cell.addCrossing(link);
					link.addLinked(cell);
				}
			}
		}

		// The answer group is read only when the source splits into exactly two groups.
		if(groups.length == 2) {
			String[] clueVals = groups[1].split("@@@");

			GridWord word;
			for(int k=0;k<clueVals.length;k++) {
				String[] textVals = clueVals[k].split("###");

				// Five fields: row, col, kind and two text fields. On a flipped grid the node
				// lookup is swapped and kind 1 and 2 trade places, but setPosition still gets the
				// unswapped values.
				if(textVals.length == 5) {
					WordNode node;
					int kind = Integer.valueOf(textVals[2]);
					if(!flipped) {
						node = cells[Integer.valueOf(textVals[0])][Integer.valueOf(textVals[1])];
					} else {
						node = cells[Integer.valueOf(textVals[1])][Integer.valueOf(textVals[0])];
						kind = kind == 1 ? 2 : 1;
					}
					word = new GridWord(textVals[3], textVals[4], locale, kind, 1); 
					word.setPosition(Integer.valueOf(textVals[0]), Integer.valueOf(textVals[1]));
					node.addEntry(word);
					answers.add(word);
				} else if(textVals.length == 1) {
					// A single field holds "key=solution" pairs joined by "&". These answers go
					// into the list without being attached to any cell, and a pair with no "="
					// makes parts[1] throw.
					String[] mapVals = textVals[0].split("&");
					for(int m=0;m<mapVals.length;m++) {
						String[] parts = mapVals[m].split("=");
						String key = parts[0];
						String solution = parts[1];
						word = new GridWord(key, solution, locale);
						answers.add(word);
					}
				} else {
					// Records with any other field count are reported and skipped.
					System.out.println("ANSWER PARSING ERROR: "+textVals.length);
				}
			}
		}
		// Must follow all the attachClue calls, because it reads the types they added to each
		// cell.
		computeRuns();
	}

	/**
	 * For each marked cell, follows each crossing start cell and looks at the entries for this
	 * marker. Kind 1 is walked to the right and kind 2 downward, and the word must fit in the grid
	 * or the indexing throws.
	 */
	public void checkAnswers(int curRow, int curCol, boolean across, boolean select, boolean fillCur, boolean fillAll, boolean check, boolean correct) {
		flaggedCount = 0;
		errorCount = 0;

		for(int r=0;r<rows;r++) {
			for(int c=0;c<cols;c++) {
				WordNode cell = cells[r][c];
				if(cell != null && cell.isMarked()) {
					ArrayList<WordNode> crossings = cell.getCrossings();
					for(int y=0;y<crossings.size();y++) {

						ArrayList<GridWord> entries = crossings.get(y).getEntriesAt(r, c);
						int row = crossings.get(y).getRow();
						int col = crossings.get(y).getCol();

						for(int i=0;i<entries.size();i++) {
							String word = entries.get(i).getWord();
							boolean found = false;

							if(entries.get(i).getKind() == 1) {
								for(int x=0;x<word.length();x++)	{
									// fillAll, a letter already found, or select on the current
									// cell writes and reveals the letter. When fillCur hits the
									// current cell, x is set to -1 and found is set, so the loop
									// restarts and fills the whole word. For a 5-letter word hit
									// at x=2, positions 0 to 4 are all filled.
									if(fillAll || found || (select && row == curRow && col+x == curCol)) {
										cells[row][col+x].setText(""+word.charAt(x));
										cells[row][col+x].reveal();
									} else if(fillCur && across && row == curRow && col+x == curCol) {
										x = -1;
										found = true;
									} else if(check) {
										// A non-blank wrong letter counts as both an error and
										// flagged, and it is marked done only when correct is
										// true. Any other letter clears done, and a blank "-"
										// still counts as flagged.
										if(!cells[row][col+x].getText().equals("-") && !cells[row][col+x].getText().equals(""+word.charAt(x))) {
											if(correct) {
												cells[row][col+x].setDone(true);
											}
											errorCount++;
											flaggedCount++;
										} else {
											cells[row][col+x].setDone(false);
											if(cells[row][col+x].getText().equals("-")) {
												flaggedCount++;
											}
										}
									}
								}
							} else if(entries.get(i).getKind() == 2) {
								for(int x=0;x<word.length();x++) {
									// Same three cases as the across walk, stepping the row
									// instead of the column.
									if(fillAll || found || (select && row+x == curRow && col == curCol)) {
										cells[row+x][col].setText(""+word.charAt(x));
										cells[row+x][col].reveal();
									} else if(fillCur && !across && row+x == curRow && col == curCol) {
										x = -1;
										found = true;
									} else if(check) {
										if(!cells[row+x][col].getText().equals("-") && !cells[row+x][col].getText().equals(""+word.charAt(x))) {
											if(correct) {
												cells[row+x][col].setDone(true);
											}
											errorCount++;
											flaggedCount++;
										} else {
											cells[row+x][col].setDone(false);
											if(cells[row+x][col].getText().equals("-")) {
												flaggedCount++;											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public int getFlaggedCount() {
		return flaggedCount;
	}

	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * The format depends on the game id: the listed values keep an opaque saved string; 38 stores
	 * "word@coords" joined by "#"; 1 stores one character per cell; any other stores solved words,
	 * each followed by "#".
	 */
	public String getState() {
		String state = "";

		switch(SettingsManager.getInstance().getGameId()) {
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 23:
		case 25:
		case 27:
		case 28:
		case 30:
		case 31:
		case 34:
		case 36:
			state = savedState;
			break;
		case 38:
			for(GridWord node : answers) {
				state += node.isSolved() ? (node.getWord()+"@"+node.getCoordinates())+"#" : "";
			}

			// Drops the "#" after the last solved word.
			if(state.lastIndexOf("#") != -1) {
				state = state.substring(0, state.lastIndexOf("#"));
			}
			break;
		case 1:

			// One character per cell in row-major order: "#" for a marker, the letter for a
			// revealed cell, "-" otherwise. This is the layout setState reads for game id 1.
			for(int r=0;r<rows;r++)
				for(int c=0;c<cols;c++) {
					WordNode tag = cells[r][c];
					if(tag.isMarked()) {
						state += "#";
					} else if(tag.isRevealed()) {
						state += tag.getText();
					} else {
						state += "-";
					}
				}
			break;
		default:
			for(GridWord node : answers){
				state += node.isSolved() ? node.getWord() + "#" : "";
			}
			state = state.replace("####", "");
			break;
		}
		return state;
	}

	public void setState(String state) {

		switch(SettingsManager.getInstance().getGameId()) {
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 23:
		case 25:
		case 27:
		case 28:
		case 30:
		case 31:
		case 34:
		case 36:
			savedState = state;
			break;
		default:
			// An empty state leaves the grid and answers as they are.
			if(state.length() == 0) {
				return;
			}
			if(SettingsManager.getInstance().getGameId() != 1) {
				String[] contents = state.split("#");
				int length = contents.length;
				// Splitting "" gives one empty element, which is handled here as no saved words.
				if(length == 1 && contents[0].length() == 0) {
					return;
				}

				int found = 0;
				for(int t=0;t<contents.length;t++) {
					if(SettingsManager.getInstance().getGameId() == 38) {
						// Each entry is "word@coords". An entry marks every answer with that word,
						// so a repeated word raises found more than once.
						String[] parts = contents[t].split("@");
						if(parts.length == 2) {
							for(GridWord node : answers) {
								if(node.getWord().equals(parts[0])) {
									node.setSolved(true);
									node.setCoordinates(parts[1]);
									found++;
								}
							}
						}
					} else {
						for(GridWord node : answers) {
							if(node.getWord().equals(contents[t])) {
								node.setSolved(true);
								found++;
							}
						}
					}
				}

				// If the matches equal the entry count, the break leaves the switch. If the entry
				// count equals the number of answers, all answers are marked solved. Otherwise
				// unsolved answers are filled in: 3 entries with 2 matches marks the first
				// unsolved answer, and found reaches 3.
				if(length == found) {
					break;
				} else if(length == answers.size()) {
					for(GridWord node : answers) {
						node.setSolved(true);
						node.setCoordinates(node.getNumberLabel());
					}
				} else {
					// mark unsolved words until the stored count is reached
					for(GridWord node : answers) {
						if(!node.isSolved()) {
							node.setSolved(true);
							node.setCoordinates(node.getNumberLabel());
							found++;
						}
						if(length == found) {
							break;
						}
					}
				}
			} else {
				for(int r=0;r<rows;r++) {
					for(int c=0;c<cols;c++) {
						WordNode tag = cells[r][c];
						// Cell (r,c) reads index cols*r+c, for example (2,3) in 10 columns reads
						// index 23. The state needs rows*cols characters or substring throws.
						String part = state.substring(cols*r+c,cols*r+c+1);
						if(!part.equals("#") && !part.equals("-")) {
							tag.setText(part);
							tag.reveal();
						}
					}
				}
			}
		}
	}

	/**
	 * The fixed group of game ids returns stored progress. Other ids apart from 1 return solved
	 * answers as a percent, rounded down: 3 of 8 gives 37. Id 1 returns correctly filled letter
	 * cells as a percent.
	 */
	public int computePercent() {
		int percent = 0;
		switch(SettingsManager.getInstance().getGameId()) {
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 23:
		case 25:
		case 27:
		case 28:
		case 30:
		case 31:
		case 34:
		case 36:
			percent = progress;
			break;
		default:
			if(SettingsManager.getInstance().getGameId() != 1) {
				// With no answers the result stays 0, which avoids dividing by zero.
				if(answers.size() == 0) {
					break;
				}

				int count = 0;
				for(GridWord node : answers) {
					count += node.isSolved() ? 1 : 0;
				}

				percent = (count * 100) / answers.size();
			} else {
				// The check pass runs first so wrong letters are set done and left out of the
				// filled count. Each cell's done flag, which drawing shows as an error, is put back
				// after counting.
				boolean[][] shown = new boolean[rows][cols];
				for(int r=0;r<rows;r++)
					for(int c=0;c<cols;c++)
						shown[r][c] = cells[r][c].isDone();
				checkAnswers(0, 0, false, false, false, false, true, true);

				int filled = 0;
				int total = 0;

				for(int r=0;r<rows;r++)
					for(int c=0;c<cols;c++){ 
						WordNode tag = cells[r][c];
						if(!tag.isMarked()) {
							total++;
							if(tag.isRevealed() && !tag.isDone()) {
								filled++;
							}
						}
						tag.setDone(shown[r][c]);
					}
				// A grid with only marker cells leaves the result at 0.
				if(total > 0) {
					percent = (filled * 100) / total;
				}
			}
		}
		return percent;
	}

	public void setProgress(int prog) {
		this.progress = prog;
	}

	/**
	 * Unlike the no-argument getKey, delegates to Language with this grid's stored progress.
	 */
	public String getKey(int puzzleId, int streak) {
		return Language.getCompletionText(puzzleId, streak, progress);
	}

	/**
	 * The anagram's letters: the longest of the "#"-separated words in source, which holds every
	 * letter the other words are made of; the first of equally long words wins.
	 */
	public String getKey() {
		String key = "";
		// A source with no "#" yields the whole source.
		for (String word : source.split("#")) {
			if (word.length() > key.length()) {
				key = word;
			}
		}
		return key;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Modes 0 and 1 become 2 once computePercent reaches 100, otherwise 1. For game id 1 this runs
	 * the check pass, though the done flags are put back afterwards.
	 */
	public int resolveMode() {
		int percent = computePercent();		

		return (mode == 0 || mode == 1) ? (percent == 100) ? 2 : 1 : mode; 
	}
    
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getNote() {
		return note;
	}
	
    /**
     * For each type at a cell, counts consecutive isBlocked cells starting at that cell: rightward
     * for type 1 across, downward otherwise. It stops at the first cell that is not blocked, and
     * each positive count is added as a value. For example, if (2,3) to (2,5) are blocked and
     * (2,6) is not, the count is 3.
     */
    private void computeRuns() {
    	for(int row=0;row<rows;row++) {
			for(int col=0;col<cols;col++) {
				int num = 0;
				boolean hasRun = false;
				for(int z=0;z<cells[row][col].getTypeCount();z++) {
					num = 0;
					if(cells[row][col].getType(z) == 1) {
						if(cells[row][col].hasDirection(true)) {
							for(int x=0;x<(cols-col);x++) {
								if(!cells[row][col+x].isBlocked()) {
									break;
								}
								num++;
							}
						}

					} else {
						if(cells[row][col].hasDirection(false)) {
							for(int y=0;y<(rows-row);y++) {
								if(!cells[row+y][col].isBlocked()) {
									break;
								}
								num++;
							}
						}
					}

					if(num > 0) {
						hasRun = true;
						cells[row][col].addValue(num);
					}
				}
				
				// Runs for every cell, so getRow and getCol hold correct values for checkAnswers
				// and toString.
				cells[row][col].setPosition(row, col);
			}
		}
    }
	
    /**
     * Returns title before cells exist and source afterwards. Exceptions during the walk are
     * caught, so the call still ends by returning source.
     */
    @Override
    public String toString() {
    	try {
		  	String err = "";
	    	if(cells == null) {
	    		return title;
	    	}

	    	for(int r=0;r<rows;r++)
				for(int c=0;c<cols;c++) {
	    	
	        		WordNode curNode = cells[r][c];
	    			if(curNode != null) {
	    				if(curNode.isMarked()) {
	    					WordNode parent = curNode.getParent();
	    					err += parent == null ? "["+r+","+c+"] QUESTION\n" : "["+r+","+c+"] and ["+parent.getRow()+","+parent.getCol()+"] QUESTION\n";
	    					ArrayList<WordNode> crossings = curNode.getCrossings();
	    					if(crossings != null) {
		    					for(int y=0;y<crossings.size();y++) {
			    					ArrayList<GridWord> entries = crossings.get(y).getEntriesAt(r, c);
			    					
			    					for(int i=0;i<entries.size();i++) {
			    						String direction = entries.get(i).getKind() == 1 ? ">" 
			    								: entries.get(i).getKind() == 2 ? "V" : "ERRO";
			    						err += "    ANSWER at ["+crossings.get(y).getRow()+","+crossings.get(y).getCol()+","+direction+"] "+entries.get(i).getWord()+": "+entries.get(i).getClue()+"\n";
			    					}
		    					}
	    					}
	    				} else if(curNode.hasTypes()) {
	    					err += "["+r+","+c+"] ANSWER\n";
	    					ArrayList<WordNode> neighbors = curNode.getNeighbors();
	    					for(int y=0;y<neighbors.size();y++) {
	    						err += "    QUESTION at ["+neighbors.get(y).getRow()+","+neighbors.get(y).getCol()+"]\n";
	    					}
	    				} else if(curNode.isBlocked()) {
	    					err += "["+r+","+c+"] BLANK\n";
	    				}
	    			}
	        }
    	} catch (Exception e) {
    	}
    	return source;
    }
}
