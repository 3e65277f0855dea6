/*
 * Draws one grid cell for a media item and fetches its cover over HTTP. Bounds given in design
 * units pass through Dimens.scale before reaching Actor. loadCover sends one GET for the
 * MediaBean's image url, and the bytes are turned into a texture on the render thread through
 * postRunnable. The coverLoading flag is shared by loadCover, the network callbacks, releaseCover
 * and that runnable. It stops a second request from starting and drops a response that arrives
 * after releaseCover. destroy disposes every texture and the font, so setDefaultImage,
 * setFocusImage, loadBadge and loadFont must all have run first.
 */
package com.torranix.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.util.Dimens;

/**
 * A media cell: default or focus image, the cover from the media's image url, the play badge and
 * the label; bounds are in design units.
 */
public class MediaItemActor extends Actor implements Net.HttpResponseListener {
	private Texture defaultImage;
	private Texture focusImage;
	private Texture badge;
	private Texture cover;
	/**
	 * True from the request until the cover is built, the request fails or is cancelled, or
	 * releaseCover runs.
	 */
	private boolean coverLoading;
	private String label;
	private BitmapFont font;
	private MediaBean media;

	@Override
	public void setBounds(float x, float y, float width, float height) {
		// All four values are scaled, so callers pass design units and getX or getWidth later
		// return screen units.
		super.setBounds(Dimens.scale(x), Dimens.scale(y), Dimens.scale(width), Dimens.scale(height));
	}

	public void setDefaultImage(String name) {
		defaultImage = new Texture(Gdx.files.internal(name));
	}

	public void setFocusImage(String name) {
		focusImage = new Texture(Gdx.files.internal(name));
	}

	public void loadBadge(String name) {
		badge = new Texture(Gdx.files.internal(name));
	}

	public void loadFont(String text, int size) {
		label = text;
		// The font holds only the glyphs of text, so it is tied to this one label.
		font = MenuItem.createFont(text, size);
	}

	public void setMedia(MediaBean media) {
		this.media = media;
	}

	public void loadCover() {
		// Does nothing while a cover exists or a request is running; setMedia must have run first,
		// because the url comes from media.
		if (cover == null && !coverLoading) {
			coverLoading = true;
			Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
					.url(media.getImgUrl()).build(), this);
		}
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		// The bytes are read on the network thread, but the texture is built in the posted
		// runnable on the render thread.
		final byte[] bytes = httpResponse.getResult();
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// A cover released while it was loading is not made.
				if (coverLoading) {
					Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
					cover = new Texture(pixmap);
					// The pixmap is needed only to build the texture.
					pixmap.dispose();
					coverLoading = false;
				}
			}
		});
	}

	@Override
	public void failed(Throwable t) {
		// Clearing the flag lets a later loadCover try again.
		coverLoading = false;
	}

	@Override
	public void cancelled() {
		coverLoading = false;
	}

	public void releaseCover() {
		// Clearing the flag first makes the runnable drop a response that is still pending.
		coverLoading = false;
		if (cover != null) {
			cover.dispose();
			cover = null;
		}
	}

	public void destroy() {
		releaseCover();
		defaultImage.dispose();
		focusImage.dispose();
		badge.dispose();
		font.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX(), y = getY(), w = getWidth(), h = getHeight();
		// The actor must be on a stage when drawn, since getStage is dereferenced to choose
		// between the focus and the default image.
		batch.draw(getStage().getKeyboardFocus() == this ? focusImage : defaultImage, x, y, w, h);
		if (cover != null) {
			// The cover takes 90% of the width and 75% of the height, 5% in from the left and 20%
			// up; e.g. a 300x400 cell gets a 270x300 cover at x + 15, y + 80.
			batch.draw(cover, x + w * 0.05f, y + h * 0.2f, w * 0.9f, h * 0.75f);
		}
		// The badge sits at the cover's lower left corner, at a fixed scaled 125x40 that does not
		// follow the cell size.
		batch.draw(badge, x + w * 0.05f, y + h * 0.2f, Dimens.scale(125), Dimens.scale(40));
		// The label is drawn from 15% of the height, below the cover's bottom edge at 20%.
		font.draw(batch, label, x + w * 0.05f, y + h * 0.15f);
	}
}
