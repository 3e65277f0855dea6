/*
 * Scrolls a vertical list by moving every child's Y, using scroll fields inherited from
 * ListWidget. prepareScroll sets a distance that brings the focused child back inside the list.
 * act then calls animateScroll each frame, and each call covers a share of the remaining distance
 * scaled by frame time. beginScroll starts a two-leg bounce marked by pendingUp or pendingDown,
 * and animateScroll sets up the return leg when the first leg ends.
 */
package com.torranix.ui.scrolllist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torranix.ui.widget.Direction;
import com.torranix.ui.widget.ListWidget;
import com.torranix.ui.util.Dimens;

public class ScrollList extends ListWidget {
	
	/**
	 * Bounce size used when the edge offset is zero.
	 */
	private float defaultSpacing = Dimens.scale(10);
	private float padding;
	private float headerOffset;
	private float footerOffset;

	public void buildChildren (){ 	}
	
	@Override
	public void prepareScroll(Direction direction){
		float distance = 0;
		synchronized (this) {
			Actor item = getStage().getKeyboardFocus();
			if (item != null) {
				boolean needScroll = false;
				Vector2 v = new Vector2();
				v = item.localToStageCoordinates(v);
				switch (direction) {
				case down:
					// Down scrolls only once the focus's bottom has reached the list's bottom
					// edge; the gap between them is the distance.
					distance = Math.abs(v.y - super.getY());
					if(v.y <= super.getY()){
						needScroll = true;
					}
					break;
				case up:
					// Up scrolls when the focus top, plus header offset and padding, passes the
					// edge offset; that excess is the distance.
					distance = v.y + item.getHeight() + headerOffset + padding - edgeOffset;					
					if(distance > 0){
						needScroll = true;
					}
					break;
				case left:
					break;
				case right:
					break;
				default:
					break;
				}
				
				if(needScroll){
					// The footer offset is added to each computed distance.
					super.scrollDistance = distance + footerOffset;
					super.scrollDirection = direction;
				}
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Distances of 2 or less are treated as finished, matching the cutoff in animateScroll; a
		// pending bounce still runs so its short return leg ends.
		if (scrollDistance > 2 || pendingUp || pendingDown) {
			animateScroll();
		}
	}

	public void setFooterOffset(float footerOffset) {
		this.footerOffset = footerOffset;
	}
	
	public void setHeaderOffset(float headerOffset) {
		this.headerOffset = headerOffset;
	}
	
	public void setPadding(float padding) {
		this.padding = padding;
	}
	
	@Override
	public void beginScroll(Direction direction) {

		// A bounce that is already running is not restarted.
		if (!pendingUp && !pendingDown) {
			synchronized (this) {
				Actor item = getStage().getKeyboardFocus();
				if (item != null) {
					Vector2 v = new Vector2();
					v = item.localToStageCoordinates(v);
					switch (direction) {
					case left:
						break;
					case right:
						break;
					case up:
						float distance = v.y + item.getHeight() + headerOffset
								+ padding + footerOffset - edgeOffset;
						// With zero edge offset the bounce is just defaultSpacing; otherwise it is
						// the edge offset plus any overshoot of the focus.
						scrollDistance = super.getEdgeOffset() == 0 ? defaultSpacing
								: (distance > 0 ? distance : 0) + super.getEdgeOffset();

						// The first leg goes up, and pendingDown marks that a downward return leg
						// follows.
						pendingDown = true;
						scrollDirection = direction;
						break;
					case down:
						int itemCount = getItemCount();
						// A media grid of six or fewer items bounces only by the spacing; other
						// lists also cover the focus's distance from the list's Y.
						float focusDistance = itemCount <= 6 && item.getName().contains("media-") ?  0: Math.abs( v.y  - super.getY());
						scrollDistance = (super.getEdgeOffset() == 0 ? defaultSpacing
								: super.getEdgeOffset()) + focusDistance;
						pendingUp = true;
						scrollDirection = direction;
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public void animateScroll() {
		// Moves a share of what remains each frame, so motion slows near the end: if scrollSpeed
		// times delta were 0.25, 100 units would move 25, then 18.75, and so on.
		float dis = scrollSpeed * (scrollDistance * Gdx.graphics.getDeltaTime());
		switch (scrollDirection) {
		case left:
			break;
		case right:
			break;
		case up:
			for (Actor actor : this.getChildren()) {
				// Up moves every child down, and down moves them up.
				actor.setPosition(actor.getX(), actor.getY() - dis);
			}
			break;
		case down:
			for (Actor actor : this.getChildren()) {
				actor.setPosition(actor.getX(),	actor.getY() + dis);
			}
			break;

		}
		scrollDistance -= dis;

		// when one leg of a bounce finishes, start the return leg in the opposite direction
		if (scrollDistance <= 2) {
			scrollDistance = 0;
			if (pendingUp) {
				// An up leg here is the return leg, so the bounce is over.
				if (scrollDirection == Direction.up) {
					pendingUp = false;
				} else {
					
					Actor item = getStage().getKeyboardFocus();
					// Without a focused actor, the return leg is dropped.
					if(item == null){
						pendingUp = false;
					}else{
						Vector2 v = new Vector2();
						v = item.localToStageCoordinates(v);
						boolean isMediaItem = item.getName().contains("media-") ;
						if(isMediaItem && this.getItemCount() <= 6){
							scrollDistance = super.getEdgeOffset() == 0 ? defaultSpacing : super.getEdgeOffset();
						}else{
							scrollDistance = Math.abs( v.y  - super.getY());
						}
						scrollDirection = Direction.up;
					}
				}
			} else if (pendingDown) {
				if (scrollDirection == Direction.down) {
					pendingDown = false;
				} else {
					scrollDistance = super.getEdgeOffset() == 0 ? defaultSpacing
							: super.getEdgeOffset();
					scrollDirection = Direction.down;
				}
			}

		}
	}
}
