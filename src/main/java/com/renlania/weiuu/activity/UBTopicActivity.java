package com.renlania.weiuu.activity;

import android.os.Bundle;

import com.renlania.weiuu.bean.Game;

/**
 * The UBa topic list of one game, opened with the "game" extra (and its id as "id"): the topic
 * screen GameTopicActivity, which reads the game's "id" and "name".
 */
public class UBTopicActivity extends GameTopicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Game game = (Game) getIntent().getSerializableExtra("game");
		getIntent().putExtra("id", game.getGameId());
		getIntent().putExtra("name", game.getName());
		super.onCreate(savedInstanceState);
	}
}
