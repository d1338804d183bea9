package com.renlania.weiuu.activity;

/**
 * The game forum and strategy boards of the game detail ("url", "name" extras): the same page
 * screen as WebActivity.
 */
public class NWebActivity extends WebActivity {
}
