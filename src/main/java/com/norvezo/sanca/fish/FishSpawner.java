/*
 * Keeps a shared list of fish sprites stocked from a set of registered types, each with its own
 * cap. addType gives each type an index and a SpawnSlot looked up by FishType. update, called once
 * per frame, returns finished sprites to a pool. It then alternates between picking a random delay
 * and, once that delay passes, spawning one fish of a type still below its cap. spawnType reuses a
 * pooled sprite of the same type before building a new one.
 */
package com.norvezo.sanca.fish;

import com.norvezo.data.FishType;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages fish in the bowl.
 *
 * <p>A fixed number of fish types are configured via
 * {@link #addType(com.norvezo.data.FishType, int)} and kept alive by this spawner — when a fish
 * finishes its swim path it is recycled back to a pool and re-spawned after a random delay.
 *
 * <p>Types in {@link #maxFishTypes} are {@link WallBounceSprite}s, {@code sleepfish} is a
 * {@link FadingSprite}, {@code dianman} a {@link PairedSprite} and {@code tianluo} an
 * {@link ArcSprite}; remaining types default to {@link WanderingSprite}.
 */
public final class FishSpawner {

	/**
	 * counts and limits are indexed in the order types were added; spawnType raises a count and
	 * update lowers it when that fish finishes.
	 */
	private int[] counts;
	private int[] limits; 
	private int typeCount;
	/**
	 * Finished sprites of any type, kept so spawnType can reuse them.
	 */
	private ArrayList pool;
	private FishType[] types;
	/**
	 * The same list the tank updates and draws, so adding or removing here changes what is on
	 * screen.
	 */
	private ArrayList active;
	
	private FishTank tank;
	private ImageAssetLoader world;
	/**
	 * Maps a FishType to its SpawnSlot, which gives update the count index to lower for a finished
	 * fish.
	 */
	private Map slotMap;
	
	public static final Set maxFishTypes = new HashSet();
	
	static {
		maxFishTypes.add(FishType.maxfish1);
		maxFishTypes.add(FishType.maxfish2);
		maxFishTypes.add(FishType.maxfish3);
		maxFishTypes.add(FishType.maxfish4);
	}
	
	private GameActivity activity;

	public FishSpawner(GameActivity activity, FishTank parent, FishType[] availableTypes, ArrayList active) {
		this.activity = activity;
		world = parent.getWorld();
		slotMap = new HashMap();
		tank = parent; types = new FishType[availableTypes.length]; pool = new ArrayList(); 
		limits = new int[availableTypes.length]; counts = new int[availableTypes.length];
		this.active = active;
	}

	/**
	 * activeCount is the sum of all counts; timer gathers frame delta until it passes interval
	 * while waiting is set.
	 */
	private int activeCount;
	private float timer, interval;
	private boolean waiting;

	public void update() {
		if(typeCount != 0) {
			// Walks backwards so removing at c does not skip the next element.
			for(int c = active.size() - 1; c >= 0; c--) {
				if(((MovingSprite)active.get(c)).isFinished()) {
					int typeIndex = ((SpawnSlot)slotMap.get(((MovingSprite)active.get(c)).getFishData())).getIndex(); 
					MovingSprite removed = (MovingSprite)active.get(c);
					pool.add(removed); counts[typeIndex] -= 1; activeCount -= 1; active.remove(c);
				}
			}
			if(waiting){
				// Spawning pauses while 18 or more fish are live, and the timer does not advance
				// then.
				if(activeCount < 18) {
					timer += tank.getFrameDelta();
					if(timer > interval) {
						timer = 0; waiting = false;
						int selectedType = activity.getRandom().nextInt(typeCount);
						// A full chosen type searches forward to the end, then from 0 up to the
						// chosen index; with limits {1,2,1} and counts {1,2,0}, choosing 0 finds
						// slot 2. If every type is full, nothing spawns and a new delay is picked
						// next frame.
						if(counts[selectedType] == limits[selectedType]){
							int alternativeSlot = selectedType;
							while(alternativeSlot < typeCount && counts[alternativeSlot] >= limits[alternativeSlot]) alternativeSlot += 1;
							if(alternativeSlot < typeCount) spawnType(alternativeSlot);
							else {
								alternativeSlot = 0;
								while(alternativeSlot < selectedType && counts[alternativeSlot] >= limits[alternativeSlot]) alternativeSlot += 1;
								if(alternativeSlot < selectedType) spawnType(alternativeSlot);
							}
						} else spawnType(selectedType);
					}
				}
			} else{
				// Fewer live fish means shorter delays: none below 2, under 1000 below 5,
				// otherwise under 1500, in frame-delta units.
				waiting = true; 
				if(activeCount < 2) interval = 0;
				else if(activeCount < 5) interval = activity.getRandom().nextInt(1000);
				else interval = activity.getRandom().nextInt(1500);
			}
		}
	}
	private void spawnType(int index) {
		MovingSprite newFish = null;
		// Pooled sprites are matched by identity of their FishType.
		for(int c = 0; c < pool.size(); c++) {
			if(((MovingSprite)pool.get(c)).getFishData() == types[index]) {
				newFish = (MovingSprite)pool.remove(c);
				break;
			}
		}
		if(newFish == null){
			if(maxFishTypes.contains(types[index])) newFish = new WallBounceSprite(tank, world);
			else if(types[index] == FishType.sleepfish)  newFish = new FadingSprite(tank, world);
			else if(types[index] == FishType.dianman) newFish = new PairedSprite(tank, world);
			else if(types[index] == FishType.tianluo) newFish = new ArcSprite(tank, world);
			else newFish = new WanderingSprite(tank, world);
		}
		newFish.load(types[index], 0.15f, 4); 
		active.add(newFish); counts[index] += 1; activeCount += 1;
	}

	public void addType(FishType type, int limit) {
		// Needs fewer prior registrations than the length of the array given to the constructor.
		types[typeCount] = type;
		SpawnSlot slot = new SpawnSlot(this); slot.setIndex(typeCount); slotMap.put(type, slot);
		limits[typeCount] = limit; typeCount++; 
	}

	public void reset() {
		// Clears registrations and totals only; later addType calls overwrite the arrays and slot
		// map entries from index 0.
		activeCount = 0; typeCount = 0; waiting = false;
	}

}
