package com.norvezo.sanca.scene;

import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.fishing.ui.FishCatchScene;

/**
 * Tracks, for four Fish pools, how many leading entries are live (counts) and moves each count
 * toward the current stage target over successive advance() calls.
 */
public final class SpawnPool {

    /** 각 풀의 현재 초기화된 Fish 개수 저장 배열 */
    public static int[] counts = new int[4];
    private int level;

    /** 각 풀의 목표 초기화된 Fish 개수 저장 배열 */
    private int[] targets;
    private boolean[] pending = new boolean[4];
    private Fish[][] pools = new Fish[4][];

    /**
     *  현재 프레임의 Fish 활성 상태를 토대로 count를 목표치에 맞춘다.
     */
    public final void advance() {

        for (int i = 0; i < 4; ++i) {//각 풀에 대해
            
            //if fish of this group pending for update
            if (pending[i]) {
                
                //if fishes need new instances 
                if (counts[i] < targets[i]) {
                    // Growing takes effect at once; the extra fish are already in the pool array,
                    // so only the count changes.
                    counts[i] = targets[i];
                    pending[i] = false;
                } else if (counts[i] > targets[i]) {

                    //각각의 j에 대해
                    for (int j = 0; j < counts[i]; ++j) {

                        //사용 중이 아니면
                        if (!pools[i][j].isActive()) {

                            //마지막 위치가 아니면 마지막 항목과 교체한다
                            if (j != (counts[i] - 1)) {
                                // Shrinking only drops inactive fish. Swapping one to the end
                                // keeps the first counts[i] slots for fish that stay live. If too
                                // few are inactive, pending stays true and the next advance()
                                // tries again.
                                Fish tmp = pools[i][j];
                                pools[i][j] = pools[i][counts[i] - 1];
                                pools[i][counts[i] - 1] = tmp;
                            }

                            --counts[i];
                            
                            //카운트 목표치 충족됨 ---> exit
                            if (counts[i] == targets[i]) {
                                pending[i] = false;
                                break;
                            }
                        }
                    }

                } else {
                    pending[i] = false;
                }
            }
        }
    }

    public final void setTargets(int stage) {

        //각 풀에 대해
        for(int i=0; i<pending.length; ++i){
            pending[i] = true;
        }    
        
        // Uses the level stored by init(), so init() must run first; targets refers to the
        // LevelConfig row itself.
        targets = LevelConfig.levels[level][stage];
    }
    
    
    public final void init(int level, GameScene gameScene) {
        
        this.level = level;
        
        for (int i = 0; i < 4; ++i) {
            this.pending[i] = false;
        }
        
        for (int i = 0; i < 4; ++i) {
            
            if (!FishCatchScene.running){
             this.counts[i] = LevelConfig.levels[level][0][i] ;
            }else{
                this.counts[i] = 0;
            }
        }
        
        this.pools[0] = gameScene.getSpriteGroupA();
        this.pools[1] = gameScene.getSpriteGroupB();
        this.pools[2] = gameScene.getSpriteGroupC();
        this.pools[3] = gameScene.getGroupD();
        
        targets = LevelConfig.levels[this.level][0];
    }
}
