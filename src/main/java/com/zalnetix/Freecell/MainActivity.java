/*
 * Shows the activity_main layout and wires its three buttons to the classic, double and two-deck
 * game activities.
 */
package com.zalnetix.Freecell;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnetix.Freecell.Freecell.FreecellGame;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;

/**
 * The launcher: one entry for each mode, each starting that mode's activity.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Each lambda captures this activity as the Intent's context. The launcher is not
		// finished, so it stays on the back stack under the game.
		findViewById(R.id.freecell).setOnClickListener(v -> startActivity(new Intent(this, FreecellGame.class)));
		findViewById(R.id.freecell_double).setOnClickListener(v -> startActivity(new Intent(this, FreecellDoubleGame.class)));
		findViewById(R.id.freecell_two_decks).setOnClickListener(v -> startActivity(new Intent(this, FreecellTwoDecksGame.class)));
	}
}
