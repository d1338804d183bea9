/*
 * Carries one round of a fruit slot-machine game: the bet amounts, the chosen ids, the coin cost
 * per bet, a random value, the player's wealth and the bet-and-win record. All values pass through
 * plain accessors with no checks and no derived fields.
 */
package com.renlania.weiuu.bean.hr;

/**
 * 
 * 游戏
 * 
 */
public class FruitTigerGameDomain {
	/**
	 * Package-private, as are choiceIds, baseScore and rand, so classes in the same package can
	 * read or write these directly without the accessors.
	 */
	int[] betsArray;
	char[] choiceIds;// 选中的水果老虎机ID
	int baseScore;// 投注一次所消耗的虚拟币
	/**
	 * No range is enforced; it holds whatever the caller set, or 0 if never set.
	 */
	int rand;
	private UserWealth userWealth;// 用户财富
	private TigerGamePo tigerGamePo;// 当前用户下注与赢取的分数详情

	public char[] getChoiceIds() {
		return choiceIds;
	}

	public void setChoiceIds(char[] choiceIds) {
		this.choiceIds = choiceIds;
	}

	public int[] getBetsArray() {
		return betsArray;
	}

	public void setBetsArray(int[] betsArray) {
		this.betsArray = betsArray;
	}

	public int getBaseScore() {
		return baseScore;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public UserWealth getUserWealth() {
		return userWealth;
	}

	public void setUserWealth(UserWealth userWealth) {
		this.userWealth = userWealth;
	}

	public TigerGamePo getTigerGamePo() {
		return tigerGamePo;
	}

	public void setTigerGamePo(TigerGamePo tigerGamePo) {
		this.tigerGamePo = tigerGamePo;
	}

	public int getRand() {
		return rand;
	}

	public void setRand(int rand) {
		this.rand = rand;
	}

}
