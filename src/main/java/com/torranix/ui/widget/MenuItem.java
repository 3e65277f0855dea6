/*
 * Draws one menu label, with a focus image behind it while it holds the stage's keyboard focus,
 * and builds the fonts that MediaItemActor also uses. createFont opens a single
 * FreeTypeFontGenerator on font/font.ttf on its first call, keeps it in a static field, and makes
 * each font at the scaled size with only the glyphs of the given text. setLabel and setFocusImage
 * must run before the first draw.
 */
package com.torranix.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.torranix.ui.entity.MenuEntry;
import com.torranix.ui.util.Dimens;

/**
 * A menu entry's label, drawn over the focus image while it has the keyboard focus; bounds are in
 * design units.
 */
public class MenuItem extends Actor {
	/**
	 * Created on the first createFont call and reused by every later call from either widget.
	 */
	private static FreeTypeFontGenerator generator;
	private MenuEntry entry;
	private int index;
	private String label;
	private BitmapFont font;
	private Texture focusImage;

	/**
	 * A font of font/font.ttf at size design units, holding just the glyphs of text.
	 */
	static BitmapFont createFont(String text, int size) {
		if (generator == null) {
			generator = new FreeTypeFontGenerator(Gdx.files.internal("font/font.ttf"));
		}
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The cast drops the fraction of the scaled size.
		parameter.size = (int) Dimens.scale(size);
		// Only these characters get glyphs, so each label needs its own font.
		parameter.characters = text;
		return generator.generateFont(parameter);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(Dimens.scale(x), Dimens.scale(y), Dimens.scale(width), Dimens.scale(height));
	}

	public void setEntry(MenuEntry entry) {
		this.entry = entry;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLabel(String label, int size) {
		this.label = label;
		font = createFont(label, size);
	}

	public void setFocusImage(String name) {
		focusImage = new Texture(Gdx.files.internal(name));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (getStage().getKeyboardFocus() == this) {
			batch.draw(focusImage, getX(), getY(), getWidth(), getHeight());
		}
		// With y as the top of the text, getY plus half of height plus cap height centres the
		// capitals vertically; e.g. height 80 and cap height 30 give getY() + 55, while
		// Align.center centres across the full width with no wrapping.
		font.draw(batch, label, getX(), getY() + (getHeight() + font.getCapHeight()) / 2, getWidth(), Align.center, false);
	}
}
