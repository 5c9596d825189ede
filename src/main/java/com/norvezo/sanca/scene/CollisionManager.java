/*
 * Runs one collision pass per frame between the player, the fish groups, the grid of path
 * followers and the special entities, and acts on the results through struggle, attach, pull,
 * collect and reward calls. Two scratch rectangles are reused throughout: playerBounds holds the
 * current subject (the player, a splash, a small, relang or yuer fish, or a group item) and
 * entityBounds the thing it is tested against. Each section must therefore fill them before it
 * tests. update runs the sections in a fixed order, and all group and entity references are taken
 * once in the constructor.
 */
package com.norvezo.sanca.scene;

import android.graphics.RectF;

import com.norvezo.data.FishType;
import com.norvezo.data.Tables;
import com.norvezo.sanca.entity.Bird;
import com.norvezo.sanca.entity.Cloud;
import com.norvezo.sanca.entity.EdgeEntity;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.entity.SleepFish;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.entity.Hunter;
import com.norvezo.sanca.entity.Leaf;
import com.norvezo.sanca.entity.PathFollower;
import com.norvezo.sanca.entity.SideMarker;
import com.norvezo.sanca.entity.SlideEntity;
import com.norvezo.sanca.sprite.BaseSprite;
import com.norvezo.sanca.sprite.BonefishItem;
import com.norvezo.sanca.sprite.FallingSprite;
import com.norvezo.sanca.sprite.Splash;
import com.norvezo.sanca.sprite.SplashManager;
import com.norvezo.sanca.sprite.SpriteType;

import java.util.ArrayList;

/**
 * 碰撞管理器类
 */
public final class CollisionManager {
	
	public static final int[] TIERS =  new int[] { 2, 4, 6 };
	
	// 玩家包围盒
	private RectF playerBounds;
	
	// 实体包围盒
	private RectF entityBounds;
	
	// 玩家
	private FishPlayer player;
	
	/**
	 * Group arrays from the scene; any of them may be null, and every loop over them checks for
	 * that.
	 */
	private Fish[] groupA;
	
	private Fish[] groupB;
	
	private Fish[] groupC;
	
	private Fish[] groupD;
	
	private ArrayList<?> sprites;
	
	// 游戏场景
	private GameScene game;
	
	private SplashManager splashManager;
	
	// 关卡数据
	private EntityManager entityManager;
	
	/**
	 * Taken from the entity manager, so all of these stay null when the scene has none.
	 */
	private Bird tianluoFish;
	
	private SideMarker[] smallFish;
	
	private Leaf[] relangFish;
	
	private Cloud yuerFish;
	
	private Hunter[] iceFish;
	
	private SleepFish sleepFish;
	
	// 网格数据
	private PathFollower[][] grid;
	
	/**
	 * Taken once from the pool; the grid is read as rectangular with at least one row, since the
	 * column count comes from grid[0].
	 */
	private int gridRows;
	
	private int gridCols;
	
	// 钩子
	private SlideEntity leadFish;
	
	private SlideEntity[] tutorialFishes;
	
	public CollisionManager(FishPlayer fishPlayer, GameScene game) {
		playerBounds = new RectF();
		entityBounds = new RectF();
		
		this.game = game;
		player = fishPlayer;
		
		groupA = game.getSpriteGroupA();
		groupB = game.getSpriteGroupB();
		groupC = game.getSpriteGroupC();
		groupD = game.getGroupD();
		
		sprites = game.getSpriteManager().getSprites();
		splashManager = game.getSplashManager();
		entityManager = game.getEntityManager();
		
		if(entityManager != null) {
			tianluoFish = entityManager.getTianluoFish();
			smallFish = entityManager.getSmallFish();
			relangFish = entityManager.getRelangFish();
			yuerFish = entityManager.getYuerFish();
			iceFish = entityManager.getIceFish();
			sleepFish = entityManager.getSleepFish();
		}
		
		if(this.game.getEntityPool() != null) {
			grid = this.game.getEntityPool().getItems();
			gridRows = grid.length;
			gridCols = grid[0].length;
		}
		if(this.game.getTutorial() != null) {
			leadFish = this.game.getTutorial().getLeadFish();
			tutorialFishes = this.game.getTutorial().getFishes();
		}
	}
	
	/**
	 * Tests the player's lure against the item bounds already in playerBounds, only while the
	 * player swims and its level equals type, and tethers the item to the player.
	 */
	private void collideTypedItem(int type, Fish item) {
		if(player.isSwimming() && player.getLevel() == type) {
			player.getLureBounds(entityBounds);
			if(intersects(entityBounds, playerBounds)) {
				tetherItem(item, player);
			}
		}
	}
	
	private void collideItem(Fish item) {
		// Only swimming items whose tier does not exceed the player's are pulled.
		if(item.isSwimming() && item.getTier() <= player.getTier()) {
			item.getLureBounds(entityBounds);
			
			// This measures proximity, not overlap: the center gap minus half the item's size must
			// be under 160 on each axis, e.g. centers 200 apart vertically with height 100 give
			// 150, which passes.
			float v1 = Math.abs(entityBounds.centerY() - playerBounds.centerY()) - item.getHeight() / 2.0F;
			float v2 = Math.abs(entityBounds.centerX() - playerBounds.centerX()) - item.getWidth() / 2.0F;
			
			if(v1 < 160.0f&& v2 < 160.0f) {
				item.startPull();
				game.getSlotPanel().addFlick();
			}
		}
	}
	
	/**
	 * The item struggles only if it is not already struggling; it then gets onTouch with the
	 * anchor, and the anchor attaches to it.
	 */
	private static void tetherItem(Fish item, Fish anchor) {
		if(!item.isStruggling()) {
			item.struggle();
		}
		item.onTouch(anchor);
		anchor.attachTo(item);
	}
	
	private void collectAll(Fish[] items) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				collectItem(items[i]);
			}
		}
	}
	
	/**
	 * Tethers item to each swimming fish in the array whose lure overlaps the item bounds in
	 * playerBounds.
	 */
	private void collideWithItems(Fish[] items, Fish item) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				Fish fish = items[i];
				if (fish.isSwimming() && item.canBeHooked()) {
					fish.getLureBounds(entityBounds);
					if (intersects(entityBounds, playerBounds)) {
						tetherItem(item, fish);
					}
				}
			}
		}
	}
	
	// 检测相交
	private static boolean intersects(RectF rect1, RectF rect2) {
		// Treats y as growing upward, so top must not be below bottom; touching edges count, e.g.
		// tops 10 and 20 with bottoms 0 and 10 meet and return true.
		return !(rect1.left > rect2.right) && !(rect1.right < rect2.left) && !(rect1.top < rect2.bottom) && !(rect1.bottom > rect2.top);
	}
	
	/**
	 * playerBounds holds an active splash here; an overlapping swimming item gives its reward by
	 * level and is reset, while a sleep fish makes the stored sleep fish re-enter.
	 */
	private void collectItem(Fish item) {
		if (item.isSwimming()) {
			item.getLureBounds(entityBounds); 
			if (intersects(playerBounds, entityBounds)) {
				if(item instanceof SleepFish) {
					sleepFish.reenter();
				}
				else {
					if(item.isCaughtOrMarked()) {
						sleepFish.reenter();
					}
					
					// 按等级生成奖励
					if(item.getLevel() == 0) {
						// Level 0 shows and adds twice the world's base score; levels 1 to 4 spawn
						// rainbow sprites instead.
						game.getActionBar().spawn(item.getX(), 20.0F + item.getY(), Tables.fishScores[GameScene.worldIndex][0] * 2, 2);
						game.getScoreCounter().addScore(Tables.fishScores[GameScene.worldIndex][0] * 2);
					}
					else if(item.getLevel() == 1) {
						game.getSpriteManager().spawn(SpriteType.fishrainbow1, item.getX(), item.getY());
					}
					else if(item.getLevel() == 2) {
						game.getSpriteManager().spawn(SpriteType.fishrainbow2, item.getX(), item.getY());
					}
					else if(item.getLevel() == 3) {
						// nextInt(60) places the sprite from 30 below to 29 above the item on each
						// axis; level 4 drops five sprites of random kind within -50 to 49.
						game.getSpriteManager().spawn(SpriteType.fishrainbow3, item.getX() - 30.0F+ game.getRandom().nextInt(60), item.getY() - 30.0F + game.getRandom().nextInt(60));
					}
					else if(item.getLevel() == 4) {
						for(int i = 0; i < 5; ++i) {
							int v = game.getRandom().nextInt(3);
							switch (v) {
								case 0:
									game.getSpriteManager().spawn(SpriteType.fishrainbow1, item.getX() - 50.0F + game.getRandom().nextInt(100), item.getY() - 50.0F + game.getRandom().nextInt(100));
									break;
								case 1:
									game.getSpriteManager().spawn(SpriteType.fishrainbow2, item.getX() - 50.0F + game.getRandom().nextInt(100), item.getY() - 50.0F + game.getRandom().nextInt(100));
									break;
								case 2:
									game.getSpriteManager().spawn(SpriteType.fishrainbow3, item.getX() - 50.0F + game.getRandom().nextInt(100), item.getY() - 50.0F + game.getRandom().nextInt(100));
									break;
							}
						}
					}
					
					// Each collected item counts a drag; edge entities also count a hold and side
					// markers a tap.
					game.getSlotPanel().addDrag();
					
					if (item instanceof EdgeEntity) {
						game.getSlotPanel().addHold();
					} else if (item instanceof SideMarker) {
						game.getSlotPanel().addTap();
					}
					item.reset();
				}
			}
		}
	}
	
	private void tickAll(Fish[] items) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				tickItem(items[i]);
			}
		}
	}
	
	/**
	 * playerBounds holds a relang fish here; an overlapping swimming item is asked to boost.
	 */
	private void tickItem(Fish item) {
		if (item.isSwimming()) {
			item.getLureBounds(entityBounds);
			if (intersects(playerBounds, entityBounds)) {
				item.requestBoost();
			}
		}
	}
	
	private void hitAll(Fish[] items) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				hitItem(items[i]);
			}
		}
	}
	
	/**
	 * playerBounds holds a small fish here; an overlapping swimming player also makes the scene's
	 * player transition to dianman before splashing.
	 */
	private void hitItem(Fish item) {
		if (item.isSwimming()) {
			item.getLureBounds(entityBounds);
			if (intersects(playerBounds, entityBounds)) {
				if (item instanceof FishPlayer) {
					game.getPlayer().transitionTo(FishType.dianman);
				}
				item.startSplash();
			}
		}
	}
	
	/**
	 * Runs pushItem over a group; entityBounds must already hold the sleep fish's bounds.
	 */
	private void pushAll(Fish[] items) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				pushItem(items[i]);
			}
		}
	}
	
	/**
	 * playerBounds holds the yuer fish here; overlapping swimming items attach to it.
	 */
	private void applyEffect(Fish item) {
		if (item.isSwimming()) {
			item.getLureBounds(entityBounds);
			if (intersects(playerBounds, entityBounds)) {
				item.attachTo(yuerFish);
			}
		}
	}
	
	private void collideAll(Fish[] items) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				collideItem(items[i]);
			}
		}
	}
	
	// 按数量逐级向下检测，最终都检测第一组
	private void resolveItem(Fish item) {
		// The item's bounds go into playerBounds and the cases fall through: tier 5 checks level-1
		// player contact, group B, level-0 player contact and group A; tier 7 runs all six steps,
		// and tiers below 2 or above 7 do nothing.
		if (item.canBeHooked()) {
			item.getBounds(playerBounds);
			switch (item.getTier()) {
			case 7:
				collideTypedItem(2, item);
			case 6:
				collideWithItems(groupC, item);
			case 5:
				collideTypedItem(1, item);
			case 4:
				collideWithItems(groupB, item);
			case 3:
				collideTypedItem(0, item);
			case 2:
				collideWithItems(groupA, item);
			default:
				break;
			}
		}
	}
	
	/**
	 * Runs applyEffect over a group, applying the yuer fish to items inside its area.
	 */
	private void applyEffectAll(Fish[] items) {
		if (items != null) {
			for (int i = items.length - 1; i >= 0; i--) {
				applyEffect(items[i]);
			}
		}
	}
	
	private void pushItem(Fish item) {
		// An overlapping item struggles once, and the swimming sleep fish attaches to it.
		if (item.canBeHooked()) {
			item.getBounds(playerBounds);
			// Reads entityBounds as set by the caller, not from the sleep fish here.
			if (sleepFish.isSwimming() && intersects(playerBounds, entityBounds)) {
				if (!item.isStruggling()) {
					item.struggle();
				}
				sleepFish.attachTo(item);
			}
		}
	}
	
	public final void update() {
		// Nothing collides while paused, while a help panel shows, or after the game ends.
		if(!game.isPaused() && !game.isPanelShowing() && !game.isFinished()) {
			// 获取道具数据链表
			ArrayList<?> effectList = sprites;
			
			// Falling sprites are checked against the player while it can be hooked: each overlap
			// collects the sprite and makes the player struggle once, and a bonefish item also
			// transforms the player.
			if(player.canBeHooked() && effectList.size() != 0) {
				player.getBounds(playerBounds);
				for(int i = effectList.size() - 1; i >= 0; --i) {
					// Each element is cast to FallingSprite, so the list must hold only that type
					// or its subclasses.
					FallingSprite sprite = (FallingSprite)effectList.get(i);
					if(sprite.isAvailable()) {
						// 获取当前碎片边界数据
						sprite.getBounds(entityBounds);
						
						// 试探包围盒是否相交
						if(intersects(playerBounds, entityBounds)) {
							if (sprite instanceof BonefishItem) {
								player.transitionTo(FishType.bonefish);
							}
							
							sprite.collect();
							if(!player.isStruggling()) {
								player.struggle();
							}
						}
					}
				}
			}
			
			// The player resolves against the groups its own tier reaches.
			resolveItem(player);
			
			// Any swimming grid fish whose lure overlaps the player tethers the player to it.
			if(grid != null && player.canBeHooked()) {
				player.getBounds(playerBounds);
				for(int i = 0; i < gridRows; i++) {
					for(int j = 0; j < gridCols; j++) {
						Fish fish = grid[i][j];
						if(fish.isSwimming()) {
							fish.getLureBounds(entityBounds);
							if(intersects(entityBounds, playerBounds)) {
								tetherItem(player, fish);
							}
						}
					}
				}
			}
			
			// A busy player pulls nearby items from every group, the grid and the sprite list.
			if(player.isBusy()) {
				player.getBounds(playerBounds);
				collideAll(groupC);
				collideAll(groupB);
				collideAll(groupA);
				if(tutorialFishes != null) {
					for(int i = 0; i < tutorialFishes.length; i++) {
						// Every swimming tutorial fish is pulled whatever its distance.
						if(tutorialFishes[i].isSwimming()) {
							tutorialFishes[i].startPull();
							game.getSlotPanel().addFlick();
						}
					}
				}
				
				if(grid != null) {
					for(int i = 0; i < gridRows; i++) {
						for(int j = 0; j < gridCols; j++) {
							collideItem(grid[i][j]);
						}
					}
				}
				
				if(sprites.size() != 0) {
					for(int i = sprites.size() - 1; i >= 0; --i) {
						if(sprites.get(i) instanceof BaseSprite) {
							BaseSprite sprite = (BaseSprite)sprites.get(i);
							if(sprite.isAvailable()) {
								sprite.getBounds(entityBounds);
								// Sprites use a tighter 80 vertical window against 160 horizontal,
								// measured past their half sizes.
								float v1 = Math.abs(entityBounds.centerY() - playerBounds.centerY()) - sprite.getHalfHeight();
								float v2 = Math.abs(entityBounds.centerX() - playerBounds.centerX()) - sprite.getHalfWidth();
								// 距离很近的时候就要处理
								if(v1 < 80.0f && v2 < 160.0f) {
									if (sprite instanceof BonefishItem) {
										player.transitionTo(FishType.bonefish);		
									}
									
									sprite.pullToPlayer();
								}
							}
						}
					}
				}
			}
			
			// 处理飞溅效果
			ArrayList<?> splashes = splashManager.getSplashes();
			// Each active splash takes playerBounds in turn and collects from every group it
			// overlaps, including small and ice fish, group D, the sleep fish and the grid.
			for(int i = splashes.size() - 1; i >= 0; --i) {
				if(((Splash)splashes.get(i)).isActive()) {
					((Splash)splashes.get(i)).getBounds(playerBounds);
					collectAll(groupA);
					collectAll(groupB);
					collectAll(groupC);
					collectAll(smallFish);
					collectAll(iceFish);
					collectAll(groupD);
					if(sleepFish != null) {
						collectItem(sleepFish);
					}
					
					if(grid != null) {
						for(int j = 0; j < gridRows; j++) {
							for(int k = 0; k < gridCols; k++) {
								collectItem(grid[j][k]);
							}
						}
					}
				}
			}
			
			// The lead fish attaches to the player on overlap, and the player struggles once.
			if (leadFish != null && player.canBeHooked() && leadFish.isSwimming()) {
				player.getBounds(playerBounds);
				leadFish.getLureBounds(entityBounds);
				if (intersects(playerBounds, entityBounds)) {
					if (!player.isStruggling()) {
						player.struggle();
					}
					leadFish.attachTo((Fish) player);
				}
			}
			
			// Each active small fish takes playerBounds; it hits the player unless the player is
			// nemo1, and it hits groups A to C and the grid.
			if (smallFish != null) {
				for (int i = smallFish.length - 1; i >= 0; i--) {
					if (smallFish[i].isActive()) {
						smallFish[i].getLureBounds(playerBounds);
						if (player.getType() != FishType.nemo1) {
							hitItem(player);
						}
						hitAll(groupA);
						hitAll(groupB);
						hitAll(groupC);
						
						if (grid != null) {
							for (int j = 0; j < gridRows; j++) {
								for (int k = 0; k < gridCols; k++) {
									hitItem(grid[j][k]);
								}
							}
						}
					}
				}
			}
			
			// Each active relang fish fills playerBounds and boosts overlapping items.
			if (relangFish != null) {
				for (int i = relangFish.length - 1; i >= 0; i--) {
					if (relangFish[i].isActive()) {
						relangFish[i].fillBounds(playerBounds);
						tickItem(player);
						tickAll(groupA);
						tickAll(groupB);
						tickAll(groupC);
						if (grid != null) {
							for (int j = 0; j < gridRows; j++) {
								for (int k = 0; k < gridCols; k++) {
									tickItem(grid[j][k]);
								}
							}
						}
					}
				}
			}
			
			// The yuer fish acts only while active and holding, and it also reaches ice fish.
			if (yuerFish != null && yuerFish.isActive() && yuerFish.isHolding()) {
				yuerFish.getLureBounds(playerBounds);
				applyEffect(player);
				applyEffectAll(groupA);
				applyEffectAll(groupB);
				applyEffectAll(groupC);
				applyEffectAll(iceFish);
				if (grid != null) {
					for (int i = 0; i < gridRows; i++) {
						for (int j = 0; j < gridCols; j++) {
							applyEffect(grid[i][j]);
						}
					}
				}
			}
			
			// nemo2 players are never caught by ice fish.
			if (iceFish != null && player.canBeHooked() && player.getType() != FishType.nemo2) {
				// An ice fish must be active and swimming; on overlap the player struggles once,
				// is touched by it and has it attached.
				player.getBounds(playerBounds);
				for (int i = iceFish.length - 1; i >= 0; i--) {
					if (iceFish[i].isActive()) {
						iceFish[i].getLureBounds(entityBounds);
						if (iceFish[i].isSwimming()) {
							if (intersects(playerBounds, entityBounds)) {
								if (!player.isStruggling()) {
									player.struggle();
								}
								player.onTouch(iceFish[i]);
								iceFish[i].attachTo((Fish) player);
							}
						}
					}
				}
			}
			
			if (sleepFish != null && sleepFish.isSwimming()) {
				// Set once so pushItem and pushAll all test against the sleep fish.
				sleepFish.getLureBounds(entityBounds);
				// The player is skipped in bone mode or as nemo3, and only groups B and C are
				// pushed.
				if ((!player.isBonedMode()) && player.getType() != FishType.nemo3) {
					pushItem(player);
				}
				pushAll(groupB);
				pushAll(groupC);
			}
			
			// Overlap with a swimming tianluo fish attaches it, gives the player a random item and
			// makes the player struggle once.
			if (tianluoFish != null && tianluoFish.isSwimming() && player.canBeHooked()) {
				player.getBounds(playerBounds);
				tianluoFish.getLureBounds(entityBounds);
				if (intersects(playerBounds, entityBounds)) {
					tianluoFish.attachTo((Fish) player);
					player.collectRandomItem();
					if (!player.isStruggling()) {
						player.struggle();
					}
				}
			}
			
			// Each group item checks the smaller groups its tier reaches.
			if (groupB != null) {
				for (int i = groupB.length - 1; i >= 0; i--) {
					resolveItem(groupB[i]);
				}
			}
			if (groupC != null) {
				for (int i = groupC.length - 1; i >= 0; i--) {
					resolveItem(groupC[i]);
				}
			}
			if (groupD != null) {
				for (int i = groupD.length - 1; i >= 0; i--) {
					resolveItem(groupD[i]);
				}
			}
		}
	}
	
	// 重置钩子
	public final void reset() {
		// Only the tutorial fishes are dropped, so the busy pull stops touching them; the lead
		// fish stays.
		tutorialFishes = null;
	}
}
