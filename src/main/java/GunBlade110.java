/*
 * Runs a top-down shooter as an AWT applet. init() loads sprite sheets, sounds and the pooled game
 * objects, and start() launches a thread whose run() loop calls cycle() and then one phase handler
 * per frame, followed by repaint() and a sleep. The phase field moves from title to the stage
 * intro (phNext) to play, then on to game over or game clear; the SPACE release and mouse click
 * handlers drive the menu transitions under the applet's lock. During play, objMove, objDraw and
 * objCorr run in that order each frame. They share the fixed object pools, the wallMap grid filled
 * by mapRead, and the counters blastNum and enemyCnt that decide when a stage ends.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Acts as its own Runnable, KeyListener and MouseListener, so the game thread and the AWT event
 * handlers share every field below. The handlers that can change phase synchronize on this
 * instance, as the frame body does.
 */
public final class GunBlade110
   extends   Applet
   implements Runnable, KeyListener, MouseListener
{
      // アプレット関連定数
   private volatile  Thread           cycThread       = null;    // スレッドオブジェクト
   /**
    * Milliseconds the game thread sleeps after each frame. Releasing Q or W steps it by one within
    * 10..30, so it sets the real pace of every per-frame counter in the game.
    */
   private           int              sleepTime = 12;
   /**
    * Read once in init() from system properties, falling back to "UNKNOWN." when a property is
    * absent, and printed to the console. The Java version, OS name and version, and architecture
    * are also drawn on the title screen.
    */
   private           String           sysJavaVersion;               // Java Version
   private           String           sysJavaVendor;                // Java Vendor
   private           String           sysJavaVendorUrl;             // Java Vendor URL
   private           String           sysJavaApiVersion;            // Java Class Version
   private           String           sysOsName;                    // OS Name
   private           String           sysOsArch;                    // OS Architecture
   private           String           sysOsVersion;                 // OS Version
      // 領域 Parameter
   private final     int              bgWidth = 340;
   /**
    * The applet area is 340 by 364 pixels. objsMove and bulletLMove kill objects that leave this
    * whole area, not just the playfield.
    */
   private final     int              bgHeight = 364;
   /**
    * The applet size as doubles, passed to isRangeOut as the far bounds.
    */
   private           double           scrnSzX;
   private           double           scrnSzY;
   /**
    * Top-left pixel of the playfield; the score line is drawn above it at y=0.
    */
   private final     int              fieldXMin = 10;
   private final     int              fieldYMin = 24;
   /**
    * Map rows are cellSize (20) pixels tall, but map columns are half that, 10 pixels. That is why
    * wallMap is cellNumX*2 wide and why wallCorr divides x by cellSize/2.0.
    */
   private final     int              cellSize = 20;
   /**
    * 320/20 gives 16 cells each way, so the field is 320x320 pixels, spanning x 10..330 and y
    * 24..344.
    */
   private final     int              cellNumX = (320 / cellSize);
   private final     int              cellNumY = (320 / cellSize);
   private final     int              fieldSizeX = cellNumX * cellSize;
   private final     int              fieldSizeY = cellNumY * cellSize;
   private final     int              fieldXMax = fieldXMin + fieldSizeX;
   private final     int              fieldYMax = fieldYMin + fieldSizeY;
      // Object Parameter
   private final     int              SMALL = 0;
   private final     int              LARGE = 1;
      // Graphic objects
   private           Render           render;
   private           Picture          charSet20;
   private           int              charSet20Id;
   private           Picture          charSet16;
   private           int              charSet16Id;
   private           Picture          charSet12;
   private           int              charSet12Id;
   private           Picture          charSet8;
   private           int              charSet8Id;
   private           Picture          charSetGB;
   private           int              charSetGBId;
   private           Picture          charSetTitle;
   private           int              charSetTitleId;
   /**
    * Blocked half-columns by row, indexed [column][row], 32 columns by 16 rows. mapRead fills it
    * and wallCorr reads it for every wall collision.
    */
   private           boolean          wallMap[][];
      // 処理 Counter
   static  final int  monFrame = 100;
            private  int        monCntr = 0;
 	         private  int        monFlag = 0;
 	         private  long       nowTime = 0;
 	         private  long       oldTime;
 	         private  int        sleepChgCntr = 0;
	         /**
	          * keyOpr holds the effective input read by ownMove, while keyStat holds which keys
	          * are physically down. The two differ only for opposing directions: the newest press
	          * wins, and releasing it hands control back to an opposite key that is still held.
	          */
	         private  boolean    keyOpr[];
	         private  boolean    keyStat[];
	         /**
	          * Size of both key arrays; LEFT through ESC below are their indices.
	          */
	         private  final      int KEYS  = 9;
   	         private  final      int LEFT  = 0;
   	         private  final      int RIGHT = 1;
   	         private  final      int UP    = 2;
   	         private  final      int DOWN  = 3;
   	         private  final      int SPACE = 4;
   	         private  final      int KEY_Z = 5;
   	         private  final      int KEY_X = 6;
   	         private  final      int KEY_C = 7;
   	         private  final      int ESC   = 8;
    /**
     * Fire-rate counter that cycles 0..FIRE_INT during play; a shot can launch only on a frame
     * where it reads 0.
     */
    private              int        gunTrgCntr = 0;
    /**
     * With FIRE_INT at 2 the counter takes 0, 1 and 2 before wrapping, so holding Z fires at most
     * once every three frames.
     */
    private       final  int        FIRE_INT = 2;
    private              boolean    trgKeyRls;
    private              int        oprStyle;
    private       final  int        DF = 0;
    private       final  int        GN = 1;
    private       final  int        LW = 2;
    private       final  int        GS = 3;
	        /**
	         * Set true as the last step of init(). paint() draws nothing and start() waits until
	         * it is set.
	         */
	        private   boolean   isInit;
	           // 各箇所の処理手順を表す
	        static final int phInit = 0;		// Initialize
	        static final int phTitle = 1;		// Title
	        static final int phPlay = 2;		// Play
	        static final int phGameover = 3;		// Gameover
	        static final int phGameclear = 4;		// Gameclear
	        static final int phNext = 5;		// Next Stage
		/**
		 * Written by the game thread and by keyReleased and mouseClicked; all of these hold the
		 * applet lock while they do it.
		 */
		private   int       phase = phInit;	// 処理手順
	/**
	 * Drives the stage intro. startStage raises it every second frame from 0 to 41, and
	 * maskScreen, initStage, the ready sound and the sector label all key off its value.
	 */
	private       int       filterCnt = 0;
               /**
                * Frames since game over. goverDraw uses it to shrink the text and to show the
                * restart prompt after 90.
                */
               private       int       gameoverCnt = 0;
       /**
        * Frames spent on the title: 0..96 zooms the logo in, up to 164 shows the logo alone, and
        * after 164 the full menu is drawn.
        */
       private               int       titleCntr;	// タイトルカウンタ(ウェイト)
       private               boolean   pause = false;
       /**
        * Set by the kill that brings enemyCnt to 0. play() then waits for blasts and score popups
        * to end before changing phase. initState sets it true and initStage clears it.
        */
       private               boolean   stageClear = false;
       /**
        * While true the player is not moved by objMove, not drawn and not hit, and play() restarts
        * the stage once all blasts have ended.
        */
       private               boolean   ownDead = false;           // own dead flag
       /**
        * True when objDraw drew at least one score popup in its latest pass. play() reads it on
        * the following frame to hold the stage until the popups finish.
        */
       private               boolean   ptsDisp = false;
       /**
        * Lives including the one in play. initState sets 3, each death takes one, and reaching 0
        * ends the game. The HUD shows ownNum-1 spare icons, and the clear bonus depends on this
        * value.
        */
       private               int       ownNum = 3;
       /**
        * False after initState until mapRead has loaded a stage. Until then startStage draws the
        * title behind the mask instead of the field.
        */
       private               boolean   objInit = false;
       private               boolean   gameClear = false;
       private               int       gameclearCnt = 0;
       /**
        * Clear time, taken as sysTmr*20 when the last stage ends; gameclearDraw splits it as
        * milliseconds.
        */
       private               int       gameclearTime = 0;
       private               int       timeBonus = 0;
       private               int       ownBonus = 0;
       /**
        * Start at -1 and are set to 0 by initState. Kills raise them, and the clear screen shows
        * them.
        */
       private               int       maxCombo = -1;
       private               int       maxPts = -1;
       /**
        * Sixteen-entry colour table for the HP bar, indexed by current hp scaled to 0..15.
        */
       private               int       ownHpCol[];
       private  final        int       ownHpColG = 16;
       /**
        * Triangle table 0..15 then 15..0, used as the level argument for blinking text. Indexing
        * it with (sysTick&0x3f)>>1 sweeps one full cycle every 64 frames.
        */
       private               int       alphaArray[];
       /**
        * Current flicker colours, advanced one entry of flCol and flCol2 per frame by cycle().
        * Damaged sprites, smoke and sparks are drawn with flickCol.
        */
       private               int       flickCol;
       private               int       flCol[];
       private               int       flickCol2;
       private               int       flCol2[];
       private               int       flCnt = 0;
       private  final        int       flNum = 4;
       /**
        * Degrees per frame the player's body heading can turn; trtTurnRate does the same for the
        * turret.
        */
       private  final        int       ownTurnRate = 12;
       /**
        * Pixels per frame on each held axis, so a diagonal move covers 1.5 on x and 1.5 on y.
        */
       private  final        double    ownSpd = 1.5;
       private  final        double    ownIniPosX = 170.0;
       private  final        double    ownIniPosY = 264.0;
       /**
        * Full health. cycle() regenerates one point every 16 frames up to this value.
        */
       private  final        int       ownHp = 127;
       /**
        * Heading in degrees. ownMove's key table uses 0 for right, 90 for down, 180 for left and
        * 270 for up.
        */
       private               int       ownDir = 0;
       private               int       trtDir = 0;
       private               int       rdrBrg = 30;
       private  final        int       trtTurnRate = 12;
       private               boolean   rdrLock = false;
       private               int       rdrScanCnt = 0;
       private               double    rdrLockX;
       private               double    rdrLockY;
       private               int       rdrLockId;
       private               int       rdrLockIdx;
       private  final        int       rdrColNum = 16;
       private               int       rdrColCnt;
       private               int       rdrColCntD;
       private               int       rdrRngX[];
       private               int       rdrRngY[];
       /**
        * Launch speed of player shots, also used when a locked shot is re-aimed.
        */
       private  final        double    zapperSpd = 6.0;

       // Instance
        private               Own                own;
        /**
         * Fixed pools sized by each class's getNum(). A slot is reused once isDead() is true, and
         * the spawn helpers drop a request when no slot is free.
         */
        private               Zapper             zapper[];
        private               Spark              spark[];
        private               Blast              blast[];
        private               Bullet             bullet[];
        private               BulletL            bulletL[];
        private               Chaser             chaser[];
        private               Smoke              smoke[];

       // マップコントロール Parameter
           private               int       sysTick = 0;	// システムカウンタ
           private               int       sysTmr  = 0;	// システムカウンタ
           private               int       mapCntr  = 0;	// マップカウンタ
           private               int       mapWidth;	// マップ幅
           private               int       mapHeight;	// マップ高さ
           private               int       score = 0;	// スコア
           /**
            * Zero-based index of the current map. initState sets -1 so the first initStage raises
            * it to 0, and a death lowers it by one so the next initStage reloads the same map.
            */
           private               int       stage = 0;
           private               int       stageNum = 0;	// 総マップ数
           private               boolean   createStage = false;	// createStage判定
           /**
            * Pool capacities: mapRead assumes a map holds at most 32 enemy cells and 256 wall
            * cells.
            */
           private               int       enemyNumMax = 32;	// 総敵数（最大）
           /**
            * enemyNum is how many enemy slots mapRead filled and is the loop bound for all enemy
            * passes. enemyCnt counts the survivors down to 0, which clears the stage.
            */
           private               int       enemyNum;
           private               int       enemyCnt;
           private               int       wallNumMax = 256;
           private               int       wallNum;
           private               Enemy[]   enemies;
           private               Wall[]    wall;
           /**
            * Number of live blasts. blastMake raises it, blastMove lowers it, and play() waits for
            * 0 before ending a stage or restarting after a death.
            */
           private               int       blastNum;

              // 効果音
        AudioClip bomb;
        AudioClip damage;
        AudioClip shot;
        AudioClip zapped;
        AudioClip ready;
        AudioClip coin;


       /**
        * Only logs; all setup happens in init(), which the applet container calls after
        * construction.
        */
       public GunBlade110(){
          System.out.println("GunBlade()");
       }

       /**
        * Runs once before start(). It builds the Render on the applet's Graphics, loads sprite
        * sheets and sounds, allocates every pool and table, and registers this applet as its own
        * key and mouse listener.
        */
       public void init(){
          System.out.println("init()");
          isInit = false;   // over lap call check
          // デバイス依存
          scrnSzX = bgWidth;
          scrnSzY = bgHeight;
          // 各インスタンス
          render = new Render(this.getGraphics());
          render.init();
          // Picture Initialize
          Picture.init(this);
          // 8×8 ASCII Font
          charSet8Id = Picture.create("char8.gif", 8, 8, 16, 16);
          charSet8 = Picture.get(charSet8Id);
          // 20×20 ASCII Font
          charSet20Id = Picture.create("char20.gif", 20, 20, 8, 8);
          charSet20 = Picture.get(charSet20Id);
          // 各分割画像をストアする
          // ゲーム中画像
          // 16×16 ASCII Font
          charSet16Id = Picture.create("char.gif", 16, 16, 16, 16);
          charSet16 = Picture.get(charSet16Id);
          // 12×12 ASCII Font
          charSet12Id = Picture.create("char12.gif", 12, 12, 16, 8);
          charSet12 = Picture.get(charSet12Id);
         // Gradation Block 48x28 (1x1)
          charSetGBId = Picture.create("gb.gif", 48, 28, 1, 1);
          charSetGB = Picture.get(charSetGBId);
         // Title 213x11 (1x3)
          charSetTitleId = Picture.create("title.gif", 213, 11, 1, 3);
          charSetTitle = Picture.get(charSetTitleId);
         // createRotImage is run for indices 0-7 of the 16-pixel set, 0-1 of the 8-pixel set and
         // 3-4 of the 20-pixel set, before any sprite object is constructed.
         for (int rot=0; rot<8; rot++){
            charSet16.createRotImage(rot);
         }
         for (int rot=0; rot<2; rot++){
            charSet8.createRotImage(rot);
         }
         for (int rot=0; rot<2; rot++){
            charSet20.createRotImage(rot+3);
         }
         // マップ読込み用Array
         wallMap = new boolean[cellNumX*2][cellNumY];
         // キーオペレーションの初期化
         keyOpr = new boolean[KEYS];
         keyStat = new boolean[KEYS];
         for (int i=0; i<KEYS; i++){
            keyOpr[i] = false;
            keyStat[i] = false;
         }
         // マウスリスナー セット
         this.addMouseListener(this);
         // キーリスナー セット
         this.addKeyListener(this);
         // マップサイズ取出し
         mapWidth = Map.getMapSizeX();
         mapHeight = Map.getMapSizeY(0);
         // instance の作成
         own = new Own(ownIniPosX, ownIniPosY, render, charSet16, 0);
         zapper = new Zapper[Zapper.getNum()];
         for (int idx=0; idx<zapper.length; idx++){
            zapper[idx] = new Zapper(render, charSet16, 2);
         }
         spark = new Spark[Spark.getNum()];
         for (int idx=0; idx<spark.length; idx++){
            spark[idx] = new Spark(render, charSet8, 0);
         }
         blast = new Blast[Blast.getNum()];
         for (int idx=0; idx<blast.length; idx++){
            blast[idx] = new Blast(render, charSet20, 2);
         }
         bullet = new Bullet[Bullet.getNum()];
         for (int idx=0; idx<bullet.length; idx++){
            bullet[idx] = new Bullet(render, charSet8, 1);
         }
         bulletL = new BulletL[BulletL.getNum()];
         for (int idx=0; idx<bulletL.length; idx++){
            bulletL[idx] = new BulletL(render, charSet16, 6);
         }
         chaser = new Chaser[Chaser.getNum()];
         for (int idx=0; idx<chaser.length; idx++){
            chaser[idx] = new Chaser(render, charSet8, 2);
         }
         smoke = new Smoke[Smoke.getNum()];
         for (int idx=0; idx<smoke.length; idx++){
            smoke[idx] = new Smoke(render);
         }
         // Field装備品
         // 敵インスタンスの最大数でArrayは作成し、各処理中でそれぞれ設定する
         enemies = new Enemy[enemyNumMax];     // 敵インスタンスの作成
         wall = new Wall[wallNumMax];     // 壁インスタンスの作成
         // Ally/Enemy処理系
         rdrRngX = new int[3];
         rdrRngY = new int[3];
         // 点滅用アルファ値テーブル(0→15→0)
         alphaArray = new int[32];
            // Filling both ends at once gives entries 0..15 as 0..15 and entries 16..31 as 15..0,
            // so the peak holds for two entries.
            for (int i=0; i<16; i++){
               alphaArray[i] = i;
               alphaArray[31-i] = i;
            }
         flCol = new int[flNum];
         flCol[0] = 0xD0A0A0;			// flicker color
         flCol[1] = 0xFFFFFF;
         flCol[2] = 0xD0D0A0;			// flicker color
         flCol[3] = 0xFFFFE0;			// flicker color
         flCol2 = new int[flNum];
         flCol2[0] = 0xFFE080;			// flicker color
         flCol2[1] = 0xD08080;		// flicker color
         flCol2[2] = 0xFFF090;			// flicker color
         flCol2[3] = 0xD0C0A0;			// flicker color
         rdrColCnt = 0;
         rdrColCntD = 1;
         // Because * binds before <<, i*0x10<<8 adds i*0x1000. With the other terms, entry 0 is
         // 0xFF0040 and entry 15 is 0xFFF07C.
         ownHpCol = new int[ownHpColG];
         for (int i=0; i<ownHpColG; i++){
            ownHpCol[i] = 0xFF0000;
            ownHpCol[i] += i * 0x10 << 8;
            ownHpCol[i] += 64 + i * 4;
         }
         // 環境変数取得と表示
         sysJavaVersion = System.getProperty("java.version", "UNKNOWN.");
         sysJavaVendor = System.getProperty("java.vendor", "UNKNOWN.");
         sysJavaVendorUrl = System.getProperty("java.vendor.url", "UNKNOWN.");
         sysJavaApiVersion = System.getProperty("java.class.version", "UNKNOWN.");
         sysOsName = System.getProperty("os.name", "UNKNOWN.");
         sysOsArch = System.getProperty("os.arch", "UNKNOWN.");
         sysOsVersion = System.getProperty("os.version", "UNKNOWN.");
         System.out.println("JavaVersin:" + sysJavaVersion);
         System.out.println("JavaVendor:" + sysJavaVendor);
         System.out.println("JavaVendorURL:" + sysJavaVendorUrl);
         System.out.println("JavaApiVersion:" + sysJavaApiVersion);
         System.out.println("OsName:" + sysOsName);
         System.out.println("OsArchitecture:" + sysOsArch);
         System.out.println("OsVersion:" + sysOsVersion);
         // System初期化
         sysTick = 0;
         sysTmr = 0;
         // サウンドセット
         bomb = this.getAudioClip(this.getCodeBase(), "bomb.au");
         damage = this.getAudioClip(this.getCodeBase(), "damage.au");
         shot = this.getAudioClip(this.getCodeBase(), "shot.au");
         zapped = this.getAudioClip(this.getCodeBase(), "zap.au");
         ready = this.getAudioClip(this.getCodeBase(), "ready.au");
         coin = this.getAudioClip(this.getCodeBase(), "start.au");
         // Appletフォーカスセット
         this.requestFocus();
         // 状態変数セット
         ownDead = true;
         ownNum = 4;
         own.setHp(ownHp);
         isInit = true;
      }

      // Appletが外枠(ウィンドウ等)が閉じられる際に呼び出される
      public void destroy(){
      	 System.out.println("destroy()");
         // マウスリスナー・キーリスナー 削除
         this.removeMouseListener(this);
      	 this.removeKeyListener(this);
      }

      // コンストラクタ関連初期設定
      private final void initState(){
         // Resets per-game state when a game starts from the title or the game returns to the
         // title. Callers hold the applet lock, so this never lands midway through a frame. Stage
         // contents, object pools and the player position are reset later by initStage.
         System.out.println("initState()");
         sysTick = 0;
         sysTmr = 0;
         sleepChgCntr = 0;
         mapCntr  = 0;
         monCntr = 0;
         monFlag = 0;
         score = 0;
         createStage = false;
         stage = -1;
         stageNum = Map.getMapNum();
         oprStyle = GN;
         trgKeyRls = true;
         stageClear = true;
         gameClear = false;
         maxCombo = 0;
         maxPts = 0;
         pause = false;
         objInit = false;
         ownNum = 3;
         own.setHp(ownHp);
      }

      // Appletが生成されて画面上に振られた際に呼び出される
      public void start(){
         // Spins until init() has set isInit, then starts the game thread only if none is running,
         // so a repeated start() does not create a second loop.
         System.out.println("start()");
         while (! isInit) {
            // Over Lap Call Check
         }
         if (cycThread == null){
            // スレッドが停止中の場合
            // 新しく生成して実行する
            cycThread = new Thread(this);
            cycThread.start();
         }
      }

      // Appletが配置されていた画面が破棄される際に呼び出される
      public void stop(){
         // Clearing cycThread is the stop signal. run() compares it with its own thread each pass
         // and exits after finishing the current frame.
         System.out.println("stop()");
         if (cycThread != null){
            // スレッドが実行中の場合
            //スレッドを停止する
            cycThread = null;
         }
      }

      // スレッド実行部
      // start()メソッド呼び出し時に自動的に実行される
      public void run(){
         // Each pass runs one frame. cycle() updates timers and flicker, the phase handler moves,
         // draws and tests collisions into Render, then repaint() asks AWT to show the result and
         // the thread sleeps sleepTime ms.
         Thread curThread = Thread.currentThread();   // スレッド オブジェクトの取得
         while (cycThread == curThread){                  // スレッド終了条件判定
            // The frame holds the applet's lock, so a click or key release never resets the
            // game state halfway through it.
            synchronized (this){
            cycle();                                        // Cycleメソッド呼び出し
            switch(phase){
               // cycle() has already turned phInit into phTitle before this switch, so this label
               // only shares the title branch.
               case phInit:                                  // 初期化フェイズ処理(最初)
               case phTitle:
                  titleDraw();
                  break;
               case phPlay:                                  // ゲームフェイズ処理(main)
                  play();
                  break;
               case phGameover:                            // ゲームオーバーフェイズ処理
                  // The counter advances before drawing, so the first game-over frame is drawn
                  // with gameoverCnt at 1.
                  gameoverCnt++;
                  gameover();
                  break;
               case phGameclear:                           // Gameclearフェイズ処理
                  gameclearCnt++;
                  gameclear();
                  break;
               case phNext:                                // ステージ開始フェイズ処理
                  startStage();
                  break;
            }
            }
            // repaint() is requested after the lock is released; AWT then calls update() on its
            // own thread.
            repaint();                                      // AWT repaint本体呼び出し
            try{
               Thread.sleep(sleepTime);                          // スレッド スリープ
            } catch (InterruptedException e) {
            }
         }
      }

      // Draw method
      // スレッド実行部からrepaint()メソッドで呼び出され、認識される
      public void paint(Graphics g){
         // Nothing is drawn until init() has finished. After that, Render shows whatever the
         // latest frame composed.
         if(isInit){
            render.repaint();
         }
      }

      // view系
      public void update(Graphics g){
         // Calling paint directly skips the default update's background clear, which would
         // otherwise blank the applet between frames.
         paint(g);
      }

      // Cycle call method 各種フラグ変更を実行する
      private final void cycle(){
         // Flickerの切換を行う
         flickCol = flCol[flCnt];
         flickCol2 = flCol2[flCnt];
         // flCnt cycles 0..3, so each flicker colour shows for one frame in a four-frame loop.
         flCnt++;
         if (flCnt >= flNum) flCnt = 0;
         // HP regenerates only during play with the player alive and the game unpaused, one point
         // whenever sysTick is a multiple of 16. Going from 0 to 127 takes 2032 frames.
         if (phase==phPlay && ! ownDead && !pause){
               // Health回復処理
            if ((sysTick & 0xf)==0){
            	if (own.getHp() < ownHp){
                  own.mdfHp(1);
               }
            }
         }
         // The first frame after init moves to the title and starts its animation from 0.
         if (phase == phInit){
            phase = phTitle;
            titleCntr = 0;
         }
            // 一定のタイマの延長
         sysTick++;              // タイマー延長
         // sysTmr stops while paused, so pauses are left out of the clear time.
         if (!pause){
            sysTmr++;
         }
      }

      // タイトル画面描画
      private final void titleDraw(){
         // 背景
         if (titleCntr > 164){
            bgErase();
            bgDraw();
            render.drawImageCenter(charSetTitle, 0, 170, 128, 16);
            render.drawString(charSet8, 240, 136, "VER 1.10", 12);
            render.drawStringCenter(charSet16, 170, 220, "CLICK TO START",
                                 alphaArray[(sysTick&0x3f)>>1]);
            int cy = 344;
            int cx = 2;
            render.drawString(charSet8, cx, cy,
                                 "JAVA:" + sysJavaVersion, 16);
            cy += 6;
            render.drawString(charSet8, cx, cy,
                                 "OS:" + sysOsName + " " + sysOsVersion, 16);
            cy += 6;
            render.drawString(charSet8, cx, cy,
                                 "CPU:" + sysOsArch, 16);
         }else{
            // Before that, fadeOut() runs each frame while the logo zooms in. r falls from 7.0 at
            // titleCntr 0 to 1.0 at 96, and the last argument rises from 0 to 8 in integer steps.
            // For example, titleCntr 48 gives r=4.0 and 8-4=4.
            render.fadeOut();
            if (titleCntr > 96){
               render.drawImageCenter(charSetTitle, 2, 170, 128);
            }else{
               double r = 1.0 + (96-titleCntr) / 16.0;
               render.drawScaledImage(charSetTitle, 2, 170, 128, r,
                                      8-((96-titleCntr)/12));
            }
         }
         // Also advances while startStage draws the title behind the intro mask, so the menu stays
         // on its final screen there.
         titleCntr++;
      }

      // ゲームクリア処理
      private final void gameclear(){
         // After a clear, objects keep moving and drawing but no collision test runs, so only the
         // time and life bonuses can change the score.
         objMove();		// オブジェクト移動
         objDraw();		// オブジェクト描画
         gameclearDraw();
      }

      // ゲームクリア描画
      private final void gameclearDraw(){
         double ratio;
         // The heading shrinks from ratio 7.0 to 1.0 over the first 60 frames.
         if (gameclearCnt<60){
            ratio = 7.0 - gameclearCnt / 10.0;
         }else{
            ratio = 1.0;
         }
         render.drawScaledString(charSet16, 170, 88, "ALL SECTOR CLEAR", ratio, 16);
         // The result lines then appear one by one, every 30 frames from frame 120.
         if (gameclearCnt>120){
            String str = Integer.toString(maxCombo);
            render.drawString(charSet16, 17, 128, "MAX COMBO", 12);
            // Numbers are right-aligned to x=323 using 16-pixel glyphs: x = 323-16*length, so
            // "100000" starts at 227.
            render.drawString(charSet16, fieldSizeX+3-16*str.length(), 128, str, 12);
         }
         if (gameclearCnt>150){
            String str = Integer.toString(maxPts);
            render.drawString(charSet16, 17, 148, "MAX POINTS", 12);
            render.drawString(charSet16, fieldSizeX+3-16*str.length(), 148, str, 12);
         }
         if (gameclearCnt>180){
            // The clear time is split by repeated division. For example, 125340 gives 0 hours,
            // then 2 minutes with 5340 left, 5 seconds with 340 left, and 34 hundredths, drawn as
            // "02:05.34" after two-digit padding.
            int mSecond = gameclearTime;
            int setCount = mSecond / 3600000;
            mSecond -= (setCount * 3600000);
            setCount = mSecond / 60000;
            mSecond -= (setCount * 60000);
            int minute = setCount;
            setCount = mSecond / 1000;
            mSecond -= (setCount * 1000);
            int second = setCount;
            setCount = mSecond / 10;
            mSecond -= (setCount * 10);
            int hSecond = setCount;
            String mStr = "0" + Integer.toString(minute);
            mStr = mStr.substring(mStr.length()-2);
            String sStr = "0" + Integer.toString(second);
            sStr = sStr.substring(sStr.length()-2);
            String hStr = "0" + Integer.toString(hSecond);
            hStr = hStr.substring(hStr.length()-2);
            render.drawString(charSet16, 17, 168, "TIME", 12);
            render.drawString(charSet16, 195, 168, mStr + ":" + sStr + "." + hStr, 12);
         }
         // The bonus is added on exactly frame 210, so it is awarded once even though its line
         // keeps being drawn. The limits 360000 and 480000 are 6 and 8 minutes of displayed time.
         if (gameclearCnt==210){
            if (gameclearTime < 360000){            // 6min
               timeBonus = 100000;
            }else if (gameclearTime < 480000){     // 8min
               timeBonus = 10000;
            }else{
               timeBonus = 0;
            }
            score += timeBonus;
         }
         if (gameclearCnt>210){
            String str = Integer.toString(timeBonus);
            render.drawString(charSet16, 17,
                                 188, "TIME BONUS", 12);
            render.drawString(charSet16, fieldSizeX+3-16*str.length(),
                                 188, str, 12);
         }
         if (gameclearCnt>240){
            String str = Integer.toString(ownNum);
            render.drawImage(charSet16, 16, 17, 207, 12);
            render.drawString(charSet16, 35,
                                 208, "REMAINS", 12);
            render.drawString(charSet16, fieldSizeX+3-16*str.length(),
                                 208, str, 12);
         }
         // ownNum counts the life in play. A value of 3 means no life was lost and earns 100000,
         // one loss earns 10000, and two or more losses earn nothing.
         if (gameclearCnt==270){
            switch(ownNum){
               default:    // 0-1
                  ownBonus = 0;
                  break;
               case 2:
                  ownBonus = 10000;
                  break;
               case 3:
                  ownBonus = 100000;
                  break;
            }
            score += ownBonus;
         }
         if (gameclearCnt>270){
            String str = Integer.toString(ownBonus);
            render.drawImage(charSet16, 16, 17, 227, 12);
            render.drawString(charSet16, 35,
                                 228, "BONUS", 12);
            render.drawString(charSet16, fieldSizeX+3-16*str.length(),
                                 228, str, 12);
         }
         // After frame 300 the restart prompt blinks; the SPACE release or a click returns to the
         // title.
         if (gameclearCnt>300){
            render.drawStringCenter(charSet16, 170, 268, "HIT SPACE KEY",
                                 alphaArray[(sysTick&0x3f)>>1]);
            render.drawStringCenter(charSet16, 170, 288, "TO RESTART",
                                 alphaArray[(sysTick&0x3f)>>1]);
         }
      }

      // ゲームオーバ処理
      private final void gameover(){
         // Game over keeps the field running. Enemy projectiles and blasts are still tested
         // against walls and enemies, but zapCorr is skipped, and ownChk does nothing because
         // ownDead is true. A blast chain started before the loss can therefore still add score.
         objMove();		// オブジェクト移動
         objDraw();		// オブジェクト描画
         bulletCorr();	// 当り判定
         bulletLCorr();
         chaserCorr();
         blastCorr();
         goverDraw();	// ゲームオーバー描画
      }

      // ゲームオーバー描画
      private final void goverDraw(){
         double ratio;
         // "GAME OVER" shrinks from ratio 10.0 to 1.0 over 90 frames, and the prompt appears after
         // that.
         if (gameoverCnt < 90){
            ratio = 10.0 - gameoverCnt / 10.0;
         }else{
            ratio = 1.0;
         }
         render.drawScaledString(charSet16, 170, 158, "GAME OVER", ratio, 12);
         if (gameoverCnt>90){
            render.drawStringCenter(charSet16, 170, 190, "HIT SPACE KEY",
                                 alphaArray[(sysTick&0x3f)>>1]);
            render.drawStringCenter(charSet16, 170, 206, "TO RESTART",
                                 alphaArray[(sysTick&0x3f)>>1]);
         }
      }

      // ゲーム開始時の前処理
      private final void initStage(){
          // Advances to the next map, wrapping to 0 past the last. From initState's -1 this loads
          // map 0, and after play()'s stage-- on a death it reloads the same map.
          ++stage;
			if (stage>=stageNum)
								stage = 0;
			// インスタンスの制御
			for (int idx=0; idx<zapper.length; idx++){
			    // Every pooled object is killed so that no shot, blast or effect carries into the
			    // new stage.
			    zapper[idx].kill();
			}
			for (int idx=0; idx<spark.length; idx++){
			    spark[idx].kill();
			}
			for (int idx=0; idx<blast.length; idx++){
			    blast[idx].kill();
			}
			for (int idx=0; idx<bullet.length; idx++){
			    bullet[idx].kill();
			}
			for (int idx=0; idx<bulletL.length; idx++){
			    bulletL[idx].kill();
			}
			for (int idx=0; idx<chaser.length; idx++){
			    chaser[idx].kill();
			}
			for (int idx=0; idx<smoke.length; idx++){
			    smoke[idx].kill();
			}
			// 初期化
			own.setHp(ownHp);
			// Health is refilled and damage cleared. The radar lock and blastNum are reset so that
			// play() does not wait on blasts from the previous stage.
			own.setLife(-1);
			own.setDamage(0);
			rdrLock = false;
			rdrLockId = -1;
			rdrScanCnt = 0;
			blastNum = 0;
			stageClear = false;
         // Clearing ownDead here, during the intro, lets startStage's objDraw show the player on
         // the new map before play begins.
         ownDead = false;
         ptsDisp = false;
			own.setPos(ownIniPosX, ownIniPosY);
			// Body and turret both start facing -90, which is upward.
			trtDir = ownDir = -90;
			// マップの読込み
			mapRead(stage);
      }

      // ゲーム本体処理
      private final void play(){
         // Once a stage is cleared, play() holds until every blast has finished and no score popup
         // is shown. It then goes to the clear screen after the last map, or to the next intro
         // otherwise. The clear test comes first, so clearing on the same frame as dying still
         // counts.
         if (! pause){
            if (stageClear && (blastNum==0) && !ptsDisp) {
               // ゲームクリア処理判定
               if (stage == stageNum - 1){
                  phase = phGameclear;
                  gameClear = true;
                  gameclearCnt = 0;
                  // gameclearDraw shows this value as milliseconds, so each unpaused frame counts
                  // as 20 ms. For example, 9000 frames give 180000, shown as 03:00.00.
                  gameclearTime = sysTmr * (monFrame/5);
               }else{
                  phase = phNext; // 次画面へ
               }
               filterCnt = 0;
               stageClear = false;
            }else if (ownDead && (blastNum==0) && !stageClear) {
               // ゲームオーバー処理判定 (同じ面へ)
               stage--;
               // A death with lives left restarts the same map through the intro, because
               // initStage's ++stage undoes the stage-- above. The last life never reaches here:
               // ownChk has already switched phase to phGameover, and run() stops calling play().
               phase = phNext; // 次画面へ
               filterCnt = 0;
               stageClear = false;
            }else{
               // 移動系
               objMove();
               // 描画系
               objDraw();
               // 当り判定系
               objCorr();
            }
         }else{	// when pause
            // 描画系
            objDraw();
            // pause文字
            pauseDraw();
         }
      }

      // ステージ開始時の処理
      private final void startStage(){
         // Until a map is loaded, the intro fades over the title screen. After that it draws the
         // old field, still moves the player, and moves enemies only until filterCnt reaches 20,
         // when initStage replaces them.
         if (objInit){
            objDraw();		// オブジェクト描画
            ownMove();
            if (filterCnt<20){
               enemyMove();
            }
         }else {
            titleDraw();
         }
         // Smoke keeps moving in every intro frame so that trails drift and expire under the mask.
         objsMove(smoke);	// 動体制御
         // filterCnt advances only on even sysTick, so the intro lasts about 82 frames. initStage
         // runs exactly once at 20, the ready sound plays at 30, and play starts once the count
         // passes 40.
         if ((sysTick&1)==0){
            if (filterCnt==20)
               initStage();
            if (filterCnt==30)
               ready.play();
            filterCnt++;
            if (filterCnt>40){
               phase = phPlay;
            }
         }
         // The mask is drawn after the field so it covers it.
         maskScreen();
         String str;
         // The sector number appears only after initStage has loaded the new map, shown two-digit
         // and one-based, e.g. "SECTOR 03" for stage 2.
         if (filterCnt>20){
            str = Integer.toString(stage+1);
            str = "00"+str;
            str = str.substring(str.length()-2);
            render.drawString(charSet16, 98, 174, "SECTOR " + str, 16);
         }
      }

      private final void maskScreen(){
         // Covers the applet with a 9 by 14 grid of 48x28 blocks, 432x392 pixels, which is larger
         // than the 340x364 area. The last argument ramps as filterCnt-4 up to 16 at filterCnt 20,
         // holds at 16 through 24, then falls as 40-filterCnt to 0 at 40. Above 40 nothing is
         // drawn.
         if (filterCnt<=20){
            for (int y=0; y<13+1; y++){
               for (int x=0; x<8+1; x++){
                  render.drawImage(charSetGB, 0, x*48, y*28, filterCnt-4);
               }
            }
         }else if (filterCnt<=24){
            for (int y=0; y<13+1; y++){
               for (int x=0; x<8+1; x++){
                  render.drawImage(charSetGB, 0, x*48, y*28, 16);
               }
            }
         }else if (filterCnt<=40){
            for (int y=0; y<13+1; y++){
               for (int x=0; x<8+1; x++){
                  render.drawImage(charSetGB, 0, x*48, y*28, 40-filterCnt);
               }
            }
         }
      }

      // マップ読込み
      private final void mapRead(int id){
         // Clears enemies, walls and wallMap, then scans the map. '#' adds a wall and blocks two
         // adjacent half-columns. 'A' to 'D' add an enemy of that kind, passing the running enemy
         // index to its constructor. Any other character leaves the cell empty.
         for (int i=0; i<enemies.length; i++)
            enemies[i] = null;
         for (int i=0; i<wall.length; i++)
            wall[i] = null;
         for (int y=0; y<cellNumY; y++)
            for (int x=0; x<cellNumX*2; x++)
               wallMap[x][y] = false;
         int enemyIdx = 0;
         int wallIdx = 0;
         for (int y=0; y < mapHeight; ++y){
            for (int x=0; x < mapWidth; ++x){
               switch(Map.getMap(id, x, y)){
                  case '#':
                     // Centres are in pixels. Column x is 10 wide and row y is 20 tall, so
                     // x*cellSize/2 is 10x and the centre is (20+10x, 34+20y). For example, x=4
                     // and y=2 give (60, 74).
                     wall[wallIdx] = new Wall(fieldXMin+x*cellSize/2+(cellSize/2), fieldYMin+y*cellSize+(cellSize/2),
                                               render, charSet20, 1);
                     wallIdx++;
                     // A wall is 20 pixels wide, so it blocks half-columns x and x+1; the centre
                     // computed above sits on their shared edge.
                     wallMap[x][y] = true;
                     wallMap[x+1][y] = true;
                     break;
                  case 'A':
                     enemies[enemyIdx] = new EnemyA(enemyIdx, fieldXMin+x*cellSize/2+(cellSize/2), fieldYMin+y*cellSize+(cellSize/2),
                                                      90, render, charSet16, 3);
                     enemyIdx++;
                     break;
                  case 'B':
                     enemies[enemyIdx] = new EnemyB(enemyIdx, fieldXMin+x*cellSize/2+(cellSize/2), fieldYMin+y*cellSize+(cellSize/2),
                                                      90, render, charSet16, 4);
                     enemyIdx++;
                     break;
                  case 'C':
                     enemies[enemyIdx] = new EnemyC(enemyIdx, fieldXMin+x*cellSize/2+(cellSize/2), fieldYMin+y*cellSize+(cellSize/2),
                                                      90, render, charSet16, 7);
                     enemyIdx++;
                     break;
                  case 'D':
                     enemies[enemyIdx] = new EnemyD(enemyIdx, fieldXMin+x*cellSize/2+(cellSize/2), fieldYMin+y*cellSize+(cellSize/2),
                                                      90, render, charSet20, 3);
                     enemyIdx++;
                     break;
               }
            }
         }
         // Both counts start at the number of enemies placed; only enemyCnt falls as they die.
         enemyNum = enemyIdx;
         enemyCnt = enemyIdx;
         wallNum = wallIdx;
         objInit = true;
       }

       // 弾処理
       // Arrayの最初のisDead()に対してセットするのみ
       // エラーチェックなし
       private final void bulletMake(double x, double y, int dir){
          // Takes the first dead slot. When every bullet is live, the shot is skipped without
          // notice.
          for (int idx=0; idx<bullet.length; idx++){
             if (bullet[idx].isDead()){
                bullet[idx].init(x, y, dir);
                return;
             }
          }
       }

       // Long Bullet処理
       // Arrayの最初のisDead()に対してセットするのみ
       // エラーチェックなし
       private final void bulletLMake(double x, double y, int dir){
          // Same first-free-slot rule as bulletMake, over the long-bullet pool.
          for (int idx=0; idx<bulletL.length; idx++){
             if (bulletL[idx].isDead()){
                bulletL[idx].init(x, y, dir);
                return;
             }
          }
       }

       // Chaser処理
       // Arrayの最初のisDead()に対してセットするのみ
       // エラーチェックなし
       private final void chaserMake(double x, double y, int dir){
          // Same first-free-slot rule, over the chaser pool.
          for (int idx=0; idx<chaser.length; idx++){
             if (chaser[idx].isDead()){
                chaser[idx].init(x, y, dir);
                return;
             }
          }
       }

       // 破片処理
       // Arrayの最初のisDead()に対してセットするのみ
       // エラーチェックなし
       private final void sparkMake(double x, double y, double vx, double vy, int num){
          // Fills up to num free slots, each with random angle and spin and the given drift
          // velocity. When fewer slots are free, fewer sparks appear.
          int count = 0;
          for (int idx=0; idx<spark.length; idx++){
             if (spark[idx].isDead()){
				spark[idx].init(x, y, MyMath.iRnd(359), MyMath.iRnd(20)-10, vx, vy, MyMath.iRnd(359), MyMath.fRnd(0.8), 10.0);
                if (++count>=num)
                   break;
             }
          }
       }

       // 爆発処理
       // Arrayの最初のisDead()に対してセットするのみ
       // エラーチェックなし
       private final void blastMake(double x, double y, double vx, double vy, int num, int combNum){
          // Each blast spawned raises blastNum and plays the bomb sound; blastMove lowers blastNum
          // when the blast's life runs out. combNum is the chain depth, passed on so that
          // blastEnemChk can multiply points.
          int count = 0;
          for (int idx=0; idx<blast.length; idx++){
             if (blast[idx].isDead()){
				blast[idx].init(x, y, MyMath.iRnd(359), MyMath.iRnd(10)-5, vx, vy, MyMath.iRnd(359), 0.0, 5.0, combNum);
                blastNum++;
                bomb.play();
                if (++count>=num)
                   break;
             }
          }
       }

       // 煙エフェクト
       // Arrayの最初のisDead()に対してセットするのみ
       // エラーチェックなし
       private final void smokeMake(double x, double y, double vx, double vy, int num){
          // Same pattern as sparkMake, over the smoke pool; bulletLMove calls it with num 1 for
          // trails.
          int count = 0;
          for (int idx=0; idx<smoke.length; idx++){
             if (smoke[idx].isDead()){
				smoke[idx].init(x, y, MyMath.iRnd(359), MyMath.iRnd(20)-10, vx, vy, MyMath.iRnd(359), MyMath.fRnd(0.5), 10.0);
                if (++count>=num)
                   break;
             }
          }
       }

       // オブジェクト移動系メソッド呼び出し
       private final void objMove(){
          // The player moves first, so enemies steer and aim at its new position in the same
          // frame.
          if (! ownDead)
             ownMove();	// own移動
          enemyMove();	// 敵の行動決定
          objsMove(bullet);
          bulletLMove(bulletL);
          objsMove(spark);
          objsMove(smoke);
          chaserMove(chaser);
          zapperMove(zapper);
          blastMove(blast);
       }

       private final void enemyMove(){
          // Dispatches by enemy kind. Each handler also advances the score popup timer of dead
          // enemies, so popups time out only while this runs.
          for (int idx=0; idx<enemyNum; idx++){
             switch(enemies[idx].getGid()){
                case Enemy.TYPE_A:
                   enemyAMove(enemies[idx]);
                   break;
                case Enemy.TYPE_B:
                   enemyBMove(enemies[idx]);
                   break;
                case Enemy.TYPE_C:
                   enemyCMove(enemies[idx]);
                   break;
                case Enemy.TYPE_D:
                   enemyDMove(enemies[idx]);
                   break;
             }
          }
       }

       // own移動系
       private final void ownMove(){
           // Steering and moving are separate. The arrow keys give a target heading that the body
           // turns toward at ownTurnRate, while the position moves directly by ownSpd on each held
           // axis.
           double x = own.getPosX();
           double y = own.getPosY();
           double size = own.getSize();
           // keyOperationによる移動用スイッチの作成
                    int kI;
           // kI packs the keys as UP=1, RIGHT=2, DOWN=4 and LEFT=8. keyPressed never leaves
           // opposites both active, so the cases below cover every reachable mask, and 0 keeps the
           // current heading. For example, UP with LEFT is 9 and gives 225.
           kI = 0;
           if (keyOpr[UP])
             kI |= 1;
           if (keyOpr[RIGHT])
             kI |= 2;
           if (keyOpr[DOWN])
             kI |= 4;
           if (keyOpr[LEFT])
             kI |= 8;
           int oDir;
           switch(kI){
             default:
                  oDir = ownDir;
                  break;
             case 1:
                  oDir = 270;
               	break;
             case 2:
                  oDir = 0;
               	break;
             case 3:
                  oDir = 315;
               	break;
             case 4:
                  oDir = 90;
               	break;
             case 6:
                  oDir = 45;
               	break;
             case 8:
                  oDir = 180;
               	break;
             case 9:
                  oDir = 225;
               	break;
             case 12:
                  oDir = 135;
               	break;
           }
           // A gap under ownTurnRate snaps to the target. Otherwise the heading steps 12 degrees:
           // up when getDir returns less than 180, down otherwise.
           int dirDif = MyMath.getDir(ownDir, oDir);
           if (dirDif<ownTurnRate){
               ownDir = oDir;
           }else if (dirDif<180){	// 正負逆の方向
               ownDir += ownTurnRate;
           }else{
               ownDir -= ownTurnRate;
           }
           double ddX = 0.0;
           double ddY = 0.0;
           // カーソル移動キーによる移動
           if (keyOpr[UP])
              ddY = -ownSpd;
           if (keyOpr[DOWN])
              ddY = ownSpd;
           if (keyOpr[LEFT])
              ddX = -ownSpd;
           if (keyOpr[RIGHT])
              ddX = ownSpd;

           // X and y are tested separately against walls and living enemies, so a diagonal move
           // into a wall still slides along it on the free axis.
           double tX = x + ddX;
           double tY = y + ddY;
           boolean corr = false;
           if (wallCorr(tX, y, size))
              corr = true;
           if (!corr)
              for (int idx=0; idx<enemyNum; idx++){
        	        if ( enemies[idx].isAlive() &&
                       jdgCorrSq(tX, y, size, enemies[idx])){
                       corr = true;
                       break;
        	        }
              }
           boolean col = false;
           if (wallCorr(x, tY, size)){
     	        col = true;
     	     }
     	     if (!col){
     	        for (int idx=0; idx<enemyNum; idx++){
        	        if ( enemies[idx].isAlive() &&
                       jdgCorrSq(x, tY, size, enemies[idx])){
                       col = true;
                       break;
        	        }
              }
     	     }
           if (! corr){
              own.offsetPos(ddX, 0.0);
           }
           if (! col){
              own.offsetPos(0.0, ddY);
           }
           // The damage timer set by ownChk counts down here; objDraw flickers the player while
           // isDamaged() holds.
           if (own.isDamaged())
              own.decDamage();
           own.setVecTh(ownDir);
           // 射撃
           if (phase == phPlay){
              if (keyOpr[KEY_Z] && gunTrgCntr==0){
                 for (int idx=0; idx<zapper.length; idx++){
                    if (zapper[idx].isDead()){
                       zapper[idx].init(own.getPosX(), own.getPosY(), own.getTurret(), own.getTurret(), zapperSpd);
                       shot.play();
                       // A shot fired while a radar lock is held remembers the locked enemy id; -1
                       // marks a shot with no target.
                       if (rdrLock){
                          zapper[idx].setLockId(rdrLockId);
                       }else{
                          zapper[idx].setLockId(-1);
                       }
                       break;
                    }
                 }
              }
              // Trace: the counter reads 0 and a shot fires, then it becomes 1, then 2, then 3,
              // which wraps to 0 and allows the next shot.
              gunTrgCntr++;
              if (gunTrgCntr>FIRE_INT){
                 gunTrgCntr = 0;
             	}
          }
          // While X is held the turret keeps its direction, so the player can strafe. Otherwise
          // the turret turns toward the body heading at trtTurnRate.
          if (! keyOpr[KEY_X]){
             dirDif = MyMath.getDir(trtDir, ownDir);
             if (dirDif<trtTurnRate){
                 trtDir = ownDir;
             }else if (dirDif<180){	// 正負逆の方向
                 trtDir += trtTurnRate;
             }else{
                 trtDir -= trtTurnRate;
             }
          }
          // trtDir itself is not normalised, so the value is passed through MyMath.regDeg before
          // it is given to the sprite.
          own.setTurret(MyMath.regDeg(trtDir));
        }

       // 同一の配列の処理
       private final void objsMove(Motion array[]){
       	// Generic step for pooled Motion objects: move, age one frame, and kill once outside the
       	// 340x364 applet area.
       	for (int idx=0; idx<array.length; idx++){
       	   if (array[idx].isAlive()){
       	      array[idx].move();
       	      array[idx].decLife();
       	      if (array[idx].isRangeOut(0.0, 0.0, scrnSzX, scrnSzY)){
	       	      array[idx].kill();
       	      }
       	   }
       	}
       }

       // 雷撃処理
       private final void zapperMove(Zapper array[]){
       	// No life countdown or range test is made here. Zappers end in zapCorr, where wallCorr
       	// treats anything outside the playfield as a wall.
       	for (int idx=0; idx<array.length; idx++){
       	   if (array[idx].isAlive()){
              // A shot tagged with the current lock id is re-aimed at rdrLockX/rdrLockY each frame
              // at zapperSpd.
              if (rdrLock && array[idx].getLockId()==rdrLockId){
                 int brg = MyMath.getBrg(array[idx].getPosX(), array[idx].getPosY(), rdrLockX, rdrLockY);
                 array[idx].setVec(brg, zapperSpd);
                 array[idx].setVecTh(brg);
              }
              array[idx].move();
       	   }
       	}
       }

       // Chaser処理
       private final void chaserMove(Chaser array[]){
       	   // Each axis is pushed separately toward the player's current position: 180 or 0 degrees
       	   // on x, and -90 (up) or 90 (down) on y, each with the same 0.1 and 2.5 arguments.
       	   // Chasers get no life countdown or range test here.
       	   double ownX = own.getPosX();
       	   double ownY = own.getPosY();
       	   double ddX = 0.1;
       	   double mvX = 2.5;
       	   double ddY = 0.1;
       	   double mvY = 2.5;
       	for (int idx=0; idx<array.length; idx++){
       	   if (array[idx].isAlive()){
       	      double chaserX = array[idx].getPosX();
       	      double chaserY = array[idx].getPosY();
       	      if (chaserX>ownX){
       	         array[idx].thrust(180, ddX, mvX);
       	      }else{
       	         array[idx].thrust(0, ddX, mvX);
       	      }
       	      if (chaserY>ownY){
       	         array[idx].thrust(-90, ddY, mvY);
       	      }else{
       	         array[idx].thrust(90, ddY, mvY);
       	      }
       	      array[idx].move();
       	   }
       	}
       }

       // 同一の配列の処理
       private final void bulletLMove(BulletL array[]){
       	for (int idx=0; idx<array.length; idx++){
       	   if (array[idx].isAlive()){
       	      array[idx].move();
       	      // A smoke puff is laid on each even counter value, so every long bullet leaves one
       	      // puff every second frame.
       	      if ((array[idx].getCntr() & 1) == 0)
       	         smokeMake( array[idx].getPosX()+MyMath.fRnd(4.0)-2.0, array[idx].getPosY()+MyMath.fRnd(4.0)-2.0, 0.0, 0.0, 1);
       	      array[idx].decLife();
       	      if (array[idx].isRangeOut(0.0, 0.0, scrnSzX, scrnSzY)){
	       	      array[idx].kill();
       	      }
       	      array[idx].incCntr();
       	   }
          }
       }

       // Blastの制御
       private final void blastMove(Blast array[]){
       	for (int idx=0; idx<array.length; idx++){
       	   if (array[idx].isAlive()){
       	      array[idx].move();
       	      int life = array[idx].getLife();
       	      // The scale grows, then shrinks. At life 80 it is 0.25, at 45 it is 2.0, at 40 it is
       	      // 2.25, and at 0 it is back to 0.25; both formulas give 2.25 at life 40 and 2.2 at
       	      // 41.
       	      if (life> 40){
       	         array[idx].setScale((85-life) / 20.0);
       	      }else{
       	         array[idx].setScale((life+5) / 20.0);
       	      }
       	      array[idx].decLife();
       	      // The frame a blast dies is the frame it leaves blastNum, which keeps the count
       	      // equal to the live blasts.
       	      if (array[idx].isDead())
       	         blastNum--;
          }
       	}
       }

       // 敵Ａ制御
       private final void enemyAMove(Enemy enemy){
          // Type A wanders toward the player. Every 16 frames it may pick a heading near the
          // bearing to the player, offset by MyMath.iRnd(180)-90; it then turns 7 degrees per
          // frame toward that heading and moves at 1.5.
          int turnRate = 7;
	       if (enemy.isAlive()){
             int cntr = enemy.getCntr();
             if ((cntr & 0xf)==0){
                if (MyMath.iRnd(2) == 0){
                   enemy.setDir(MyMath.regDeg(MyMath.getBrg(enemy.getPosX(), enemy.getPosY(), own.getPosX(), own.getPosY())+(MyMath.iRnd(180)-90)));
                }
             }
             int dir = enemy.getVecTh();
             int oDir = enemy.getDir();
             int dirDif = MyMath.getDir(dir, oDir);
             if (dirDif<turnRate){
                dir = oDir;
             }else if (dirDif<180){
                dir += turnRate;
             }else{
                dir -= turnRate;
             }
             enemy.setVecTh(dir);
             enemy.setVec(dir,1.5);
             double tX, tY;
             double x = enemy.getPosX();
             double y = enemy.getPosY();
          	   double size = enemy.getSize();
                double dX = enemy.getVX();
                double dY = enemy.getVY();
                int eid = enemy.getEid();
             // Moves are tested per axis against walls, other living enemies (skipping itself by
             // eid) and the living player, so enemies slide along obstacles and do not step into
             // the player.
             boolean cor = false;
                tX = x + dX;
                tY = y + dY;
    	        if (wallCorr(tX, y, size)){
		    	   cor = true;
    	        }
    	        if (!cor)
    	           for (int idx=0; idx<enemyNum; idx++){
              	      if (enemies[idx].isAlive() &&
                           eid != enemies[idx].getEid() &&
                           (jdgCorrSq(tX, y, size, enemies[idx]))){
                             cor = true;
                            	break;
              	      }
                    }
                if (!cor)
                   if (!ownDead &&
                       (jdgCorrSq(tX, y, size, own))){
                      cor = true;
                   }
             boolean col = false;
     	      if (wallCorr(x, tY, size)){
		   	      col = true;
    	        }
     	      if (!col)
     	         for (int idx=0; idx<enemyNum; idx++){
                   if (enemies[idx].isAlive() &&
                       eid != enemies[idx].getEid() &&
                       (jdgCorrSq(x, tY, size, enemies[idx]))){
                         col = true;
                        	break;
              	      }
                    }
                if (!col)
                   if (!ownDead &&
                       (jdgCorrSq(x, tY, size, own))){
                      col = true;
                   }
             if (!cor)
                enemy.offsetPos(dX, 0.0);
              if (!col)
                 enemy.offsetPos(0.0, dY);
             enemy.incCntr();
         	if (enemy.isDamaged())
         	   enemy.decDamage();
    	    }else{		// when enemy is dead
    	       // A dead enemy only advances its score popup timer.
    	       enemy.incScoreCntr();
    	    }
      }

       // 敵Ｂ制御
       private final void enemyBMove(Enemy enemy){
          // Type B is slow and aims. It may re-steer every 64 frames within a narrow offset, turns
          // 3 degrees a frame, moves at 0.5 and keeps its turret on the player. Every 16 frames it
          // fires a bullet at the player when MyMath.iRnd(5) returns 0.
          int turnRate = 3;
	       if (enemy.isAlive()){
             int cntr = enemy.getCntr();
             if ((cntr & 0x3f)==0){
                if (MyMath.iRnd(2) == 0){
                   enemy.setDir(MyMath.regDeg(MyMath.getBrg(enemy.getPosX(), enemy.getPosY(), own.getPosX(), own.getPosY())+(MyMath.iRnd(30)-15)));
                }
             }
             int dir = enemy.getVecTh();
             int oDir = enemy.getDir();
             int dirDif = MyMath.getDir(dir, oDir);
             if (dirDif<turnRate){
                dir = oDir;
             }else if (dirDif<180){
                dir += turnRate;
             }else{
                dir -= turnRate;
             }
             enemy.setVecTh(dir);
             enemy.setVec(dir,0.5);
        	    double ownX = own.getPosX();
        	    double ownY = own.getPosY();
             double tX, tY;
             double x = enemy.getPosX();
             double y = enemy.getPosY();
          	   double size = enemy.getSize();
                double dX = enemy.getVX();
                double dY = enemy.getVY();
                int eid = enemy.getEid();
             enemy.setTurret(MyMath.getBrg(x, y, ownX, ownY));
             boolean cor = false;
                tX = x + dX;
                tY = y + dY;
    	        if (wallCorr(tX, y, size)){
		    	   cor = true;
    	        }
    	        if (!cor)
    	           for (int idx=0; idx<enemyNum; idx++){
              	      if (enemies[idx].isAlive() &&
                           eid != enemies[idx].getEid() &&
                           (jdgCorrSq(tX, y, size, enemies[idx]))){
                             cor = true;
                            	break;
              	      }
                    }
                if (!cor)
                   if (!ownDead &&
                       (jdgCorrSq(tX, y, size, own))){
                      cor = true;
                   }
             boolean col = false;
     	      if (wallCorr(x, tY, size)){
		   	      col = true;
    	        }
     	      if (!col)
     	         for (int idx=0; idx<enemyNum; idx++){
                   if (enemies[idx].isAlive() &&
                       eid != enemies[idx].getEid() &&
                       (jdgCorrSq(x, tY, size, enemies[idx]))){
                         col = true;
                        	break;
              	      }
                    }
                if (!col)
                   if (!ownDead &&
                       (jdgCorrSq(x, tY, size, own))){
                      col = true;
                   }
             if (!cor)
                enemy.offsetPos(dX, 0.0);
              if (!col)
                 enemy.offsetPos(0.0, dY);
             enemy.incCntr();
         	if (enemy.isDamaged())
         	   enemy.decDamage();
             // cntr was read before incCntr, so steering and firing both test the counter value
             // from the start of the frame.
             if ((cntr & 0xf)==0){
                if (MyMath.iRnd(5) == 0){
                   bulletMake( x, y, MyMath.getBrg(x, y, ownX, ownY));
                }
             }
    	    }else{		// when enemy is dead
    	       enemy.incScoreCntr();
    	    }
      }

       // 敵Ｃ制御
       private final void enemyCMove(Enemy enemy){
	       // Type C drifts at speed 2 in random directions biased toward the player. It is pushed
	       // directly away from any live blast within 30 pixels and may release a chaser every 16
	       // frames during play.
	       if (enemy.isAlive()){
             int cntr = enemy.getCntr();
             double x = enemy.getPosX();
             double y = enemy.getPosY();
          	   double size = enemy.getSize();
                // dX and dY are read before the velocity changes below, so a new heading or blast
                // push moves the enemy from the next frame on.
                double dX = enemy.getVX();
                double dY = enemy.getVY();
                int eid = enemy.getEid();
             if ((cntr & 0xf)==0){
                if (MyMath.iRnd(2) == 0){
                   enemy.setVec(MyMath.regDeg(MyMath.getBrg(enemy.getPosX(), enemy.getPosY(), own.getPosX(), own.getPosY())+(MyMath.iRnd(180)-90)), 2.0);
                }
             }
             // bomb check
             enemy.rotTh(2);
             for (int idx=0; idx<blast.length; idx++){
                if (blast[idx].isAlive()){
                   double blastX = blast[idx].getPosX();
                   double blastY = blast[idx].getPosY();
                   // Each close blast overwrites the velocity, so the last one in the pool wins.
                   if (MyMath.getDist(x, y, blastX, blastY)<30.0){
                      enemy.setVec(MyMath.getBrg(blastX, blastY, x, y), 2.0);
                   }
                }
             }
             double tX, tY;
             boolean cor = false;
                tX = x + dX;
                tY = y + dY;
    	        if (wallCorr(tX, y, size)){
		    	   cor = true;
    	        }
    	        if (!cor)
    	           for (int idx=0; idx<enemyNum; idx++){
              	      if (enemies[idx].isAlive() &&
                           eid != enemies[idx].getEid() &&
                           (jdgCorrSq(tX, y, size, enemies[idx]))){
                             cor = true;
                            	break;
              	      }
                    }
                if (!cor)
                   if (!ownDead &&
                       (jdgCorrSq(tX, y, size, own))){
                      cor = true;
                   }
             boolean col = false;
     	      if (wallCorr(x, tY, size)){
		   	      col = true;
    	        }
     	      if (!col)
     	         for (int idx=0; idx<enemyNum; idx++){
                   if (enemies[idx].isAlive() &&
                       eid != enemies[idx].getEid() &&
                       (jdgCorrSq(x, tY, size, enemies[idx]))){
                         col = true;
                        	break;
              	      }
                    }
                if (!col)
                   if (!ownDead &&
                       (jdgCorrSq(x, tY, size, own))){
                      col = true;
                   }
             if (!cor)
                enemy.offsetPos(dX, 0.0);
              if (!col)
                 enemy.offsetPos(0.0, dY);
             enemy.incCntr();
         	if (enemy.isDamaged())
         	   enemy.decDamage();
             if ((cntr & 0xf)==0){
                if (MyMath.iRnd(3) == 0){
                   // Chasers are spawned only in play, not during the intro or behind the
                   // game-over screen, where enemyMove also runs.
                   if (phase==phPlay){
                      chaserMake(x, y, MyMath.iRnd(360));
                   }
                }
             }
    	    }else{		// when enemy is dead
    	       enemy.incScoreCntr();
    	    }
      }

      // 敵Ｄ制御
      private final void enemyDMove(Enemy enemy){
	       // Type D never moves. It turns its turret toward the player and every 16 frames fires a
	       // long bullet at it when MyMath.iRnd(4) returns 0.
	       if (enemy.isAlive()){
             int cntr = enemy.getCntr();
        	    double ownX = own.getPosX();
        	    double ownY = own.getPosY();
             double x = enemy.getPosX();
             double y = enemy.getPosY();
             enemy.setTurret(MyMath.getBrg(x, y, ownX, ownY));
             enemy.incCntr();
         	if (enemy.isDamaged())
         	   enemy.decDamage();
             if ((cntr & 0xf)==0){
                if (MyMath.iRnd(4) == 0){
                   bulletLMake( x, y, MyMath.getBrg(x, y, ownX, ownY));
                }
             }
    	    }else{		// when enemy is dead
    	       enemy.incScoreCntr();
    	    }
      }

       private void wallMove(Enemy enemy){
         	if (enemy.isDamaged())
         	   enemy.decDamage();
      }

      // 当り判定系
      private final void objCorr(){
      	 // zapCorr runs before blastCorr, so a blast spawned by a shot kill is tested against its
      	 // neighbours in the same frame.
      	 zapCorr();
      	 blastCorr();
      	 bulletCorr();
      	 bulletLCorr();
      	 chaserCorr();
       }

      // Blast関係の当り判定
      private final void blastCorr(){
         // 複合ループ
      	for (int idx=0; idx<blast.length; idx++){
      	   // Blasts hit with a circle test and stay alive, so an enemy or the player inside one
      	   // takes its power on every frame of overlap. A blast created by a kill may land in a
      	   // later slot and be tested in this same pass.
      	   if (blast[idx].isAlive()){
                for (int idx2=0; idx2<enemyNum; idx2++){
                   if (enemies[idx2].isAlive())
                      blastEnemChk( blast[idx], enemies[idx2] );
                }
                if (blast[idx].isAlive())
	            if (own.isAlive())
                      ownChk( blast[idx], false );
       	   }
       	}
      }

      // zapper関係の当り判定
      private final void zapCorr(){
       // 各Enemies & Zapperの複合ループ処理
         for (int idx=0; idx<zapper.length; idx++){
         	// A shot is checked against walls first; only a shot that survives that check is
         	// tested against enemies.
         	if (zapper[idx].isAlive()){
         		wallChk( zapper[idx], wall );
         	}
            if (zapper[idx].isAlive()){
                for (int idx2=0; idx2<enemyNum; idx2++){
                  if (enemies[idx2].isAlive())
                     zapEnemChk( zapper[idx], enemies[idx2] );
                }
            }
         }
      }

      // Bullet関係の当り判定
      private final void bulletCorr(){
         // Enemy bullets stop at walls and, through ownChk with true, vanish when they hit the
         // player.
         for (int idx=0; idx<bullet.length; idx++){
            if (bullet[idx].isAlive()){
         		  wallChk( bullet[idx], wall );
            }
            if (bullet[idx].isAlive()){
                ownChk( bullet[idx], true );
            }
         }
      }

      // Long Bullet関係の当り判定
      private final void bulletLCorr(){
         for (int idx=0; idx<bulletL.length; idx++){
            if (bulletL[idx].isAlive()){
         		  wallChk( bulletL[idx], wall );
            }
            if (bulletL[idx].isAlive()){
                ownChk( bulletL[idx], true );
            }
         }
      }

      // Chaser関係の当り判定
      private final void chaserCorr(){
         for (int idx=0; idx<chaser.length; idx++){
            if (chaser[idx].isAlive()){
               wallChk( chaser[idx], wall );
            }
            if (chaser[idx].isAlive()){
               ownChk( chaser[idx], true );
            }
         }
      }

      // Own被撃判定
      private final void ownChk(Enemy enem,
                                boolean projectile){
         // Square test against the player. Each hit sets a damage timer of 8, subtracts the
         // hitter's power, and throws 8 sparks drifting at the average of both velocities.
         if (!ownDead &&
             jdgCorrSq( own, enem )){
             own.setDamage(8);
             own.mdfHp(-enem.getPow());
             damage.play();
             // On death the player becomes a blast of chain depth 0, so that blast can also damage
             // and chain-kill enemies. Losing the last life switches to game over at once.
             if (own.getHp()==0){
                own.kill();
                blastMake( own.getPosX(), own.getPosY(), 0.0, 0.0, 1, 0);
                ownNum--;
                ownDead = true;
			 	if (ownNum==0){		// Game Over
                   phase = phGameover;
			 	    gameoverCnt = 0;
			 	}
             }
         	sparkMake( own.getPosX(), own.getPosY(), (own.getVX()+enem.getVX())*0.5, (own.getVY()+enem.getVY())*0.5, 8);
         	// Projectiles are removed on contact. blastCorr passes false so that an explosion keeps
         	// hurting.
         	if (projectile){
            	enem.kill();
            }
         }
       }

      // Blast 当り判定
       private final void blastEnemChk(Blast blast,
                                       Enemy enemy){
          // Trace of a chain: a shot kill makes a depth-0 blast. An enemy that blast kills gets
          // comb 1, multiplier 2, and leaves a depth-1 blast; the next link gets multiplier 4,
          // then 8.
          if (jdgCorrCir( blast, enemy)){
             enemy.setDamage(4);
             zapped.play();
             enemy.mdfHp(-blast.getPow());
             if (enemy.isDead()){
                if (enemy.getEid()==rdrLockId)
                   rdrLock = false;

                // For example, a base of 50 points at comb 3 scores 50*8=400. maxCombo records
                // comb+1, so a single chain kill already records 2.
                int comb = blast.getComboNum()+1;
                // setScore(mult) makes objDraw show "pts*multiplier".
                int mult = MyMath.iPow(2, comb);
                int pts = enemy.getPts()*mult;
                score += pts;
                if (pts>maxPts)
                   maxPts = pts;
                if (comb+1>maxCombo)
                   maxCombo = comb+1;
                enemy.setScore(mult);
                enemy.setScoreCntr(1);
         	      blastMake(enemy.getPosX(), enemy.getPosY(), 0.0, 0.0, 1, blast.getComboNum()+1);
         	      enemyCnt--;
         	      // The stage is cleared by whichever kill, shot or blast, brings the survivor
         	      // count to 0.
         	      if (enemyCnt==0){	// 全て消滅
         	         stageClear = true;
         	      }
         	}
          }
       }

      // Zapper 当り判定
      private final void zapEnemChk( Motion zap,
                                  Enemy enem ){
          // A shot hit removes the shot and takes one hp. A kill scores the base points with
          // multiplier 1 and starts a depth-0 blast, which blastCorr may turn into a chain.
          if (jdgCorrSq( zap, enem)){
             sparkMake(zap.getPosX(), zap.getPosY(), (zap.getVX()+enem.getVX())*0.3, (zap.getVY()+enem.getVY())*0.3, 10);
             zap.kill();
             enem.setDamage(4);
             enem.decHp();
             zapped.play();
             if (enem.isDead()){
                // Killing the locked enemy drops the lock, so tagged shots stop being re-aimed at
                // its last position.
                if (enem.getEid()==rdrLockId){
                   rdrLock = false;
                   rdrLockId = -1;
                }
                int pts = enem.getPts();
                score += pts;
                if (pts>maxPts)
                   maxPts = pts;
                enem.setScore(1);
                enem.setScoreCntr(1);
         	      blastMake(enem.getPosX(), enem.getPosY(), 0.0, 0.0, 1, 0);
         	      enemyCnt--;
         	      if (enemyCnt==0){	// 全て消滅
         	         stageClear = true;
         	      }
         	}
          }
      }

       // 壁と弾との当り判定
       private final void wallChk( Motion mot,
                             Enemy[] array  ){
          // Any pooled projectile touching a wall or the field edge is removed with 4 sparks
          // carrying a tenth of its velocity.
          if (wallCorr(mot.getPosX(), mot.getPosY(), mot.getSize())){
          	sparkMake(mot.getPosX(), mot.getPosY(), mot.getVX()*0.1, mot.getVY()*0.1, 4);
          	mot.kill();
          }
      }

       // 壁対象の当り判定(フィールド外も衝突扱い)
       private final boolean wallCorr(double x, double y, double size){
         // Tests the four corners of a square of half-size size around (x,y) against wallMap. A
         // corner outside the 32x16 grid counts as a hit, so the field edge acts as a wall. For
         // example, with size 6 at (170,264) the first corner maps to ((170-10+6)/10,
         // (264-24+6)/20) = (16.6, 12.3), which is cell [16][12].
         boolean col = false;
         double mX = (x-fieldXMin+size)/(cellSize/2.0);
         double mY = (y-fieldYMin+size)/cellSize;
         if (mX<0 || mY<0 || mX>= cellNumX*2 || mY>=cellNumY)
            col = true;
         if (!col)
            col |= wallMap[(int) mX][(int) mY];
         if (!col){
            mX = (x-fieldXMin+size)/(cellSize/2.0);
            mY = (y-fieldYMin-size)/cellSize;
            if (mX<0 || mY<0 || mX>= cellNumX*2 || mY>= cellNumY)
               col = true;
            if (!col)
               col |= wallMap[(int) mX][(int) mY];
         }
         if (!col){
            mX = (x-fieldXMin-size)/(cellSize/2.0);
            mY = (y-fieldYMin+size)/cellSize;
            if (mX<0 || mY<0 || mX>= cellNumX*2 || mY>= cellNumY)
               col = true;
            if (!col)
               col |= wallMap[(int) mX][(int) mY];
         }
         if (!col){
            mX = (x-fieldXMin-size)/(cellSize/2.0);
            mY = (y-fieldYMin-size)/cellSize;
            if (mX<0 || mY<0 || mX>= cellNumX*2 || mY>= cellNumY)
               col = true;
            if (!col)
               col |= wallMap[(int) mX][(int) mY];
         }
         return col;
       }

      // オブジェクト対象の矩形当り判定
       private final boolean jdgCorrSq(Motion mo1, Motion mo2){
         return jdgCorrSq( mo1.getPosX(), mo1.getPosY(), mo1.getSize(), mo2);
       }
       // オブジェクト対象の矩形当り判定
       private final boolean jdgCorrSq(double x, double y, double size,
                                       Motion mo){
          // Square overlap: both axis distances must be below the sum of the sizes. For example,
          // sizes 8 and 6 with offsets 10 and 10 overlap, since 10<14 on both axes.
          double xD = MyMath.abs(x-mo.getPosX());
          double yD = MyMath.abs(y-mo.getPosY());
          double sz = size+mo.getSize();
          return (xD<sz) && (yD<sz);
       }

      // オブジェクト対象の円当り判定
       private final boolean jdgCorrCir(Motion mo1, Motion mo2){
         return jdgCorrCir( mo1.getPosX(), mo1.getPosY(), mo1.getSize(), mo2);
       }
       // オブジェクト対象の円当り判定
       private final boolean jdgCorrCir(double x, double y, double size,
                                        Motion mo){
          // The same pair at offsets 10 and 10 misses here, since sqrt(200)≈14.14 is not below 14;
          // the circle test is stricter at the corners.
          double xD = MyMath.abs(x-mo.getPosX());
          double yD = MyMath.abs(y-mo.getPosY());
          return Math.sqrt(xD*xD+yD*yD)<(size+mo.getSize());
       }

       // 各種描画メソッド呼び出し
       private final void objDraw(){
          // 背景系
          bgErase();
          // Draw order gives the layering: background, enemies, walls, field border, then shots,
          // smoke, the player, blasts, score popups, sparks and finally the HUD, each later item
          // over the earlier ones.
          bgDraw();
          // 画像系
          for (int idx=0; idx<enemyNum; idx++){
             if (enemies[idx].isAlive()){
                if (enemies[idx].isDamaged()){
            	   enemies[idx].draw(flickCol);
            	}else{
                   enemies[idx].draw();
            	}
             }
          }
          for (int idx=0; idx<wallNum; idx++){
        	    wall[idx].draw();
          }
          // フィールド枠
          render.drawRect(fieldXMin-7,	fieldYMin-7,
                               fieldSizeX+13, fieldSizeY+13, 0xD0D0D0 );
          // With the rectangle above, seven nested rectangles form the frame. At offset k the size
          // is fieldSize+2k-1, e.g. 333x333 at k=7, so each ring sits one pixel outside the next.
          render.drawRect(fieldXMin-6,	fieldYMin-6,
                               fieldSizeX+11, fieldSizeY+11, 0xE0E0E0);
          render.drawRect(fieldXMin-5,	fieldYMin-5,
                               fieldSizeX+9, fieldSizeY+9, 0xE0E0E0);
          render.drawRect(fieldXMin-4,	fieldYMin-4,
                               fieldSizeX+7, fieldSizeY+7, 0xD0D0D0);
          render.drawRect(fieldXMin-3,	fieldYMin-3,
                               fieldSizeX+5, fieldSizeY+5, 0xC0C0C0);
          render.drawRect(fieldXMin-2,	fieldYMin-2,
                               fieldSizeX+3, fieldSizeY+3, 0xB0B0B0);
          render.drawRect(fieldXMin-1,	fieldYMin-1,
                               fieldSizeX+1, fieldSizeY+1, 0xA0A0A0);
          // Projectiles are hidden during the intro, where startStage does not move them and
          // initStage later kills them.
          if (phase!=phNext){
         	for (int idx=0; idx<zapper.length; idx++){
         	   if (zapper[idx].isAlive()){
                   zapper[idx].draw();
         	   }
         	}
          }
      	if (phase!=phNext){
          	for (int idx=0; idx<bullet.length; idx++){
           	   if (bullet[idx].isAlive()){
                    bullet[idx].draw();
        	      }
        	   }
          }
      	for (int idx=0; idx<smoke.length; idx++){
      	   if (smoke[idx].isAlive()){
      	      smoke[idx].draw(flickCol);
      	   }
      	}
      	if (phase!=phNext){
          	for (int idx=0; idx<bulletL.length; idx++){
           	   if (bulletL[idx].isAlive()){
                    bulletL[idx].draw();
        	      }
        	   }
          }
      	if (phase!=phNext){
          	for (int idx=0; idx<chaser.length; idx++){
           	   if (chaser[idx].isAlive()){
                    chaser[idx].draw();
        	      }
        	   }
          }
       	if (! ownDead){
       	   if (own.isDamaged()){
                own.draw(flickCol);
       	   }else{
                own.draw();
       	   }
       	}
      	for (int idx=0; idx<blast.length; idx++){
      	   if (blast[idx].isAlive()){
      	      blast[idx].draw();
      	   }
      	}
       // Recomputed every draw, so it becomes false as soon as the last popup has expired.
       ptsDisp = false;
        for (int idx=0; idx<enemyNum; idx++){
           if (!enemies[idx].isAlive()){
        	      int scoreCntr = enemies[idx].getScoreCntr();
        	   // A popup shows while scoreCntr is 1..115. It is drawn at level 16 up to 100, then
        	   // fades as 116-scoreCntr down to 1 at 115.
        	   if (0<scoreCntr && scoreCntr<monFrame+16){	// score display time
        	       String str;
        	      int scCol;
        	      // A score of 1 marks a single shot kill. Larger values are chain multipliers,
        	      // drawn as "points*multiplier" in deeper orange as the multiplier passes 10, 50
        	      // and 100.
        	      if (enemies[idx].getScore()==1){
        	         str = Integer.toString(enemies[idx].getPts());
        	         scCol = 0xFFFF00;
                }else{
                   int cmb = enemies[idx].getScore();
          	         str = Integer.toString(enemies[idx].getPts()) + "*" + Integer.toString(cmb);
          	         if (cmb<10){
          	            scCol = 0xFFC000;
          	         }else if (cmb<50){
          	            scCol = 0xFFA000;
          	         }else if (cmb<100){
          	            scCol = 0xFF8000;
          	         }else{
             	       scCol = 0xFF8040;
             		}
        	      }
                  // drawString (最後の16カウントでフェードアウト)
                  if (scoreCntr>=monFrame){
          	         // x is shifted left 4 pixels per character, half an 8-pixel glyph, to centre
          	         // the text on the enemy.
          	         render.drawString( charSet8,
          	                         (int) (enemies[idx].getPosX()-str.length()*4+1),
                                         (int) (enemies[idx].getPosY()-3),
                                		   str,
                                		   monFrame+16-scoreCntr, scCol);
          	      }else{
          	         render.drawString( charSet8,
          	                         (int) (enemies[idx].getPosX()-str.length()*4+1),
                                         (int) (enemies[idx].getPosY()-3),
                                		   str,
                                		   16, scCol);
          	      }
             	      ptsDisp = true;
        	   } // if () score
    	    } // if (dead)
       }	// for
      	if (phase!=phNext){
            for (int idx=0; idx<spark.length; idx++){
      	      if (spark[idx].isAlive()){
      	         spark[idx].draw(flickCol);
      	      }
      	   }
          }
       scoreDraw();
      }

      // 背景初期化(画面をクリア)
      private final void bgErase(){
        // Clears the whole back buffer to one fixed colour before each field draw.
        render.clear(0x50A050);
      }

      /**
       * Draws the HUD: the 7-digit score and two-digit sector at the top, spare-life icons at the
       * right, the HP bar along y=355, and the WAIT label after Q or W.
       */
      private final void scoreDraw(){
         String str;
         String secStr;
         int cx, cy;
         cx = 0;
         cy = 355;
         str = Integer.toString(score);
         // Padding by prefix then keeping the tail: 12345 shows as 0012345. A score with more than
         // seven digits keeps only its last seven.
         str = "0000000"+str;
         str = str.substring(str.length()-7);
         secStr = Integer.toString(stage+1);
         secStr = "00"+secStr;
         secStr = secStr.substring(secStr.length()-2);
         str += " SEC:" + secStr;
         render.drawString( charSet16, cx, 0, str, 16);
         if (ownNum>0){
            // Shows ownNum-1 icons, leaving out the life in play; three lives show 2 icons at x
            // 322 and 304.
            for (int idx=1; idx<=ownNum-1; idx++){
               render.drawImage(charSet16, 16, bgWidth-(idx*18), 0 );
            }
         }
         render.drawRect(cx, cy, bgWidth-1, 7, 0xFFFFFF);
        	int h = own.getHp();
        	if (h<0)
        	    h=0;
        	// The bar width and colour both scale with hp. For example, h=63 gives a width of
        	// 63*336/127, about 166 pixels, and colour index 63*15/127 = 7.
        	render.fillRect(cx+2, cy+2, (int) (h*(bgWidth-4) / ((double) ownHp)), 4, ownHpCol[(h*(ownHpColG-1))/ownHp], 12);
          // sleepChgCntr starts at 24 and counts down once per HUD draw. alphaArray[24] is 7,
          // rising to 15 at index 16 and falling to 1, so the label brightens and then fades.
          if (sleepChgCntr>0){
             render.drawString(charSet8, 12, 335, "WAIT:"+Integer.toString(sleepTime), alphaArray[sleepChgCntr]);
          	sleepChgCntr--;
           }
      }

      // Pause描画
      private final void pauseDraw(){
          render.drawString( charSet16, 130, 178, "PAUSE",
                           alphaArray[(sysTick&0x3f)>>1] );
      }

       // 背景描画
       private final void bgDraw(){
      }

      // KeyListener イベント系
      public void keyPressed(KeyEvent e){
          // A direction press marks the key as held and makes it the active one of its pair by
          // clearing the opposite in keyOpr, while keyStat still remembers that the opposite is
          // held.
          switch(e.getKeyCode()){
             default:
                break;
             case KeyEvent.VK_ESCAPE:
                keyStat[ESC] = true;
                keyOpr[ESC] = true;
                break;
             case KeyEvent.VK_Z:
                keyStat[KEY_Z] = true;
                keyOpr[KEY_Z] = true;
                break;
             case KeyEvent.VK_X:
                keyStat[KEY_X] = true;
                keyOpr[KEY_X] = true;
                break;
             case KeyEvent.VK_C:
                keyStat[KEY_C] = true;
                keyOpr[KEY_C] = true;
                break;
             case KeyEvent.VK_SPACE:
                keyStat[SPACE] = true;
                keyOpr[SPACE] = true;
                break;
             case KeyEvent.VK_UP:
             // 'I', 'M', 'J', 'L' and numpad 8/2/4/6 act as alternate direction keys; the KeyEvent
             // codes for letter keys equal their upper-case characters.
             case 'I':
             case KeyEvent.VK_NUMPAD8:        // 8(keypad)
                keyStat[UP] = true;
                keyOpr[UP] = true;
                keyOpr[DOWN] = false;
                break;
             case KeyEvent.VK_DOWN:
             case 'M':
             case KeyEvent.VK_NUMPAD2:        // 2(keypad)
                keyStat[DOWN] = true;
                keyOpr[DOWN] = true;
                keyOpr[UP] = false;
                break;
             case KeyEvent.VK_LEFT:
             case 'J':
             case KeyEvent.VK_NUMPAD4:        // 4(keypad)
                keyStat[LEFT] = true;
                keyOpr[LEFT] = true;
                keyOpr[RIGHT] = false;
                break;
             case KeyEvent.VK_RIGHT:
             case 'L':
             case KeyEvent.VK_NUMPAD6:        // 6(keypad)
                keyStat[RIGHT] = true;
                keyOpr[RIGHT] = true;
                keyOpr[LEFT] = false;
                break;
          } // switch(KeyCode)
      }

      /**
       * Runs under the applet lock because a SPACE release can change phase and call initState.
       */
      public synchronized void keyReleased(KeyEvent e){
          switch(e.getKeyCode()){
             default:
                break;     // ignor
             case KeyEvent.VK_ESCAPE:
                keyStat[ESC] = false;
                keyOpr[ESC] = false;
                // Pause toggles on release, so holding ESC does not flip it repeatedly.
                if (pause){
                   pause = false;
                }else{
                   pause = true;
                }
                break;
             case KeyEvent.VK_Z:
                keyStat[KEY_Z] = false;
                keyOpr[KEY_Z] = false;
                trgKeyRls = true;
                break;
             case KeyEvent.VK_X:
                keyStat[KEY_X] = false;
                keyOpr[KEY_X] = false;
                break;
             case KeyEvent.VK_C:
                keyStat[KEY_C] = false;
                keyOpr[KEY_C] = false;
                break;
             case KeyEvent.VK_SPACE:
                keyStat[SPACE] = false;
                keyOpr[SPACE] = false;
                // The title check runs first, so releasing SPACE on the game-over or clear screen
                // goes only to the title; a second release then starts a new game.
                if (phase == phTitle){
    		         phase = phNext; // 次画面へ
                   filterCnt=0;
                   coin.play();
    	             initState();
                }
                if (phase == phGameover || phase == phGameclear){
                   phase =  phTitle;
                   titleCntr = 0;
                   initState();
                }
                break;
             case KeyEvent.VK_UP:
             case 'I':
             case KeyEvent.VK_NUMPAD8:        // 8(keypad)
                keyStat[UP] = false;
                keyOpr[UP] = false;
                // If the opposite key is still physically held, it becomes active again. For
                // example, hold LEFT, press RIGHT to move right, then release RIGHT and leftward
                // movement resumes.
                if (keyStat[DOWN]){
                   keyOpr[DOWN] = true;
                }
                break;
             case KeyEvent.VK_DOWN:
             case 'M':
             case KeyEvent.VK_NUMPAD2:        // 2(keypad)
                keyStat[DOWN] = false;
                keyOpr[DOWN] = false;
                if (keyStat[UP]){
                   keyOpr[UP] = true;
                }
                break;
             case KeyEvent.VK_LEFT:
             case 'J':
             case KeyEvent.VK_NUMPAD4:        // 4(keypad)
                keyStat[LEFT] = false;
                keyOpr[LEFT] = false;
                if (keyStat[RIGHT]){
                   keyOpr[RIGHT] = true;
                }
                break;
             case KeyEvent.VK_RIGHT:
             case 'L':
             case KeyEvent.VK_NUMPAD6:        // 6(keypad)
                keyStat[RIGHT] = false;
                keyOpr[RIGHT] = false;
                if (keyStat[LEFT]){
                   keyOpr[LEFT] = true;
                }
                break;
        // wait調整
             case 'Q':
                // Q shortens and W lengthens the frame sleep by one millisecond per release within
                // 10..30, and each release restarts the WAIT label countdown.
                sleepChgCntr = 24;
                if (sleepTime > 10){
                   sleepTime -= 1;
                }
                break;
             case 'W':
                sleepChgCntr = 24;
                if (sleepTime < 30){
                   sleepTime += 1;
                }
                break;
          } // switch(KeyCode)
      }

      public void keyTyped(KeyEvent e){
      }

      // マウスリスナー イベント処理
      public synchronized void mouseClicked(MouseEvent e){
        // Mirrors the SPACE release. A click on the title starts a game through the intro, and a
        // click on game over or clear returns to the title. Because the first branch rewrites
        // phase, one click never does both.
        if (phase == phTitle){
         phase = phNext; // 次画面へ
         filterCnt=0;
         coin.play();
         initState();
        }
        if (phase == phGameover   ||
            phase == phGameclear){
           phase =  phTitle;
           titleCntr = 0;
           initState();
        }
      }

      public void mouseReleased(MouseEvent e){
      }

      public void mouseEntered(MouseEvent e){
      }

      public void mousePressed(MouseEvent e){
      }

      public void mouseExited(MouseEvent e){
      }

} // GunBlade class
