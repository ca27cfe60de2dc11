/*
 * Keeps a 340×364 frame of packed 0xRRGGBB ints and composites sprites, scaled and rotated frames,
 * rectangles, lines and fixed-width text into it. Blend strength is given in sixteenths: 16
 * copies, 8, 4 and 12 take shift-based 50/25/75% paths, other values mix by type/16, and 20 adds
 * with saturation. Source pixels equal to 0 are skipped, so 0 acts as transparent in Picture data.
 * The object is its own ImageProducer: the constructor builds an Image from it, startProduction
 * stores the consumer and sets isStart, and from then on updateScreen pushes the whole buffer and
 * draws that image onto the stored Graphics. Callers draw into the buffer first, then call
 * updateScreen or paint/repaint/update.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public final  class Render
  implements ImageProducer
{
  /**
   * Screen size in pixels; every clip test and row offset below uses these two values.
   */
  static final  int scrnWidth  = 340;
  static final  int scrnHeight = 364;

  //描画処理 その他
  static final  int   DRAW_ADD   = 20;//加算処理
  /**
   * Alpha levels in sixteenths. The general blend weights the screen by (16-type) and the source
   * by type, so 16 means fully opaque.
   */
  static final  int   DRAW_FULL  = 16;//100
  static final  int   DRAW_HALF  = 8;//50
  /**
   * Same value as DRAW_HALF, so either name selects the 50% branch.
   */
  static final  int   DRAW_50    = 8;//50
  static final  int   DRAW_75    = 12;//75
  static final  int   DRAW_25    = 4;//25

  /**
   * 340 × 364 = 123,760 ints in the frame.
   */
  static final  int   scrnPixelNum = (scrnWidth)*(scrnHeight);


  /**
   * Row-major pixels; a pixel sits at index x + y*scrnWidth.
   */
  private final int  scrnBuff[] = new int[scrnPixelNum];
  /**
   * Scratch row for rasterScroll, holding the pixels that wrap from the left end to the right end.
   */
  private final int  lineBuff[] = new int[scrnWidth];
  /**
   * Set in startProduction as 24-bit RGB with masks 0xff0000/0xff00/0xff, matching the packed
   * layout of scrnBuff.
   */
  private ColorModel colorModel;
  private Image      scrnImage;
  /**
   * The single consumer from the latest startProduction call; it stays null until then.
   */
  private ImageConsumer  imageConsumer;
  /**
   * The Graphics from the constructor. updateScreen draws here, not on the Graphics passed to
   * paint/update.
   */
  private Graphics	scrGraphics;
  private boolean		isStart = false;


  /**
   * Sends the whole buffer as one frame, blits the resulting image, then marks the frame done.
   */
  final void updateScreen(){

	// Before startProduction runs, imageConsumer and colorModel are null, so the frame is dropped.
	if( isStart == false )
	  return;

	// Offset 0 and scansize scrnWidth match the row-major index x + y*scrnWidth.
	imageConsumer.setPixels(0, 0, scrnWidth, scrnHeight, colorModel, scrnBuff, 0, scrnWidth);
	scrGraphics.drawImage( scrnImage, 0, 0, null );
	imageConsumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);

  }

  //全部黒色
  final void init(){

	// Black is 0, the same value treated as transparent in source sprites.
	for( int i = 0; i < scrnPixelNum; i ++)
	  scrnBuff[i] = 0;

  }

  final void clear( int color ){

	for( int i = 0; i < scrnPixelNum; i ++)
	  scrnBuff[i] = color;

  }

  /**
   * Darkens each channel by 2 per call. Repeated calls reach black after at most 127 steps.
   */
  final void fadeOut(){

	int a, b, c;

	for( int i = 0; i < scrnPixelNum; i ++){

	  // RGB各色数値抽出
	  a = scrnBuff[i] & 0xfe0000;
	  // Masking with 0xfe clears each channel's low bit. A nonzero masked value is then at least
	  // 2, so subtracting 2 can't borrow into the next channel. Example: 0x81 masks to 0x80 and
	  // becomes 0x7e; 0x01 masks to 0 and stays 0.
	  b = scrnBuff[i] & 0xfe00;
	  c = scrnBuff[i] & 0xfe;

	  // 0以外の場合は値-2
	  if(a != 0)a -= 0x20000;
	  if(b != 0)b -= 0x200;
	  if(c != 0)c -= 0x02;

	  // RGB各色数値をまとめて
	  scrnBuff[i] = a | b | c;

	}

  }

  public Render( Graphics g ){

    scrGraphics 	= g;
    // Creating the image from this producer is what lets the toolkit hand a consumer to
    // startProduction.
    final   Toolkit tk            = Toolkit.getDefaultToolkit();
    scrnImage = tk.createImage( this );
    tk.prepareImage( scrnImage, scrnWidth, scrnHeight, null );

  }
  
  /**
   * Normalises rot into [0,360), then rot/5 picks one of 72 pre-rotated frames. Example: rot = -30
   * → 330 → frame 66. The frame is centred on (x,y) using the rotated frame size.
   */
  final void drawRotImage( Picture p, int cno, int x, int y, int rot ){
	
	if( rot >= 360 )
	  rot %= 360;	
	while( rot < 0 )
	  rot += 360;
	
	this.drawImageAlpha( p.getRotPixel( cno, rot/5 ),x-p.getRotWidth()/2,y-p.getRotHeight()/2,p.getRotWidth(),p.getRotHeight(), DRAW_FULL , 0 );
	
  }

  /**
   * Same as above with a blend level; no fill colour.
   */
  final void drawRotImage( Picture p, int cno, int x, int y, int rot ,int alpha ){
	
	if( rot >= 360 )
	  rot %= 360;	
	while( rot < 0 )
	  rot += 360;
	
	this.drawImageAlpha( p.getRotPixel( cno, rot/5 ),x-p.getRotWidth()/2,y-p.getRotHeight()/2,p.getRotWidth(),p.getRotHeight(), alpha , 0 );	
	
  }  
  
  /**
   * A nonzero color replaces every opaque sprite pixel, so the sprite is drawn as a solid
   * silhouette.
   */
  final void drawRotImage( Picture p, int cno, int x, int y, int rot ,int alpha ,int color){
	
	if( rot >= 360 )
	  rot %= 360;	
	while( rot < 0 )
	  rot += 360;
	
	this.drawImageAlpha( p.getRotPixel( cno, rot/5 ),x-p.getRotWidth()/2 ,y-p.getRotHeight()/2,p.getRotWidth(),p.getRotHeight(), alpha ,color);
	
  }  
  
  /**
   * Places the top-left corner at (x,y) and draws opaque.
   */
  final void drawImage( Picture p, int cno, int x, int y ){

	this.drawImageAlpha( p.getPixel( cno ),x,y,p.getWidth(),p.getHeight(), DRAW_FULL , 0 );

  }

  final void drawImage( Picture p, int cno, int x, int y ,int alpha ){

	this.drawImageAlpha( p.getPixel( cno ),x,y,p.getWidth(),p.getHeight(), alpha ,0 );

  }
  
  /**
   * (x,y) is the centre here, because drawScaledImageAlpha subtracts half the scaled size.
   */
  final void drawScaledImage( Picture p, int cno, int x, int y ,double scale ){
	
	this.drawScaledImageAlpha( p.getPixel( cno ),x,y,p.getWidth(),p.getHeight(), scale , DRAW_FULL);
	
  }
  
  final void drawScaledImage( Picture p, int cno, int x, int y ,double scale ,int alpha ){
	
	this.drawScaledImageAlpha( p.getPixel( cno ),x,y,p.getWidth(),p.getHeight(), scale , alpha);
	
  }
  
  /**
   * Combines the rotated frame lookup with nearest-neighbour scaling. (x,y) is again the centre.
   */
  final void drawRotScaledImage( Picture p, int cno, int x, int y ,int rot ,double scale ,int alpha ){
	
	if( rot >= 360 )
	  rot %= 360;	
	while( rot < 0 )
	  rot += 360;
	
	this.drawScaledImageAlpha( p.getRotPixel( cno, rot/5 ),x, y, p.getRotWidth(), p.getRotHeight(), scale , alpha );	
	
  }  
  
  /**
   * Centres an unrotated frame on (x,y) by subtracting half its width and height.
   */
  final void drawImageCenter( Picture p, int cno, int x, int y ){

	this.drawImageAlpha( p.getPixel( cno ),x-p.getWidth()/2 ,y-p.getHeight()/2,p.getWidth(),p.getHeight(), DRAW_FULL , 0 );

  }

  final void drawImageCenter( Picture p, int cno, int x, int y ,int alpha ){

	this.drawImageAlpha( p.getPixel( cno ),x-p.getWidth()/2,y-p.getHeight()/2,p.getWidth(),p.getHeight(), alpha, 0 );

  }

  /**
   * Core sprite compositor. pix is w×h row-major. It rejects frames fully off-screen or types
   * outside 1..20, clips to the screen, then runs one blend loop chosen by type.
   */
  private final void drawImageAlpha( int pix[] , int x, int y ,int w,int h, int type ,int ccolor ){

	if( x + w < 0 || y + h < 0 || x >= scrnWidth || y >= scrnHeight )
	  return;
	else if( type <= 0 || type > 20 )
	  return;
  
	// Clip bounds are in sprite coordinates. Example: x = 300, w = 64 → endX = 40, so sprite
	// columns 0..39 land on screen x 300..339.
	int startX = 0;
	int endX = w;
	int startY = 0;
	int endY = h;
	
	// Example: x = -10 → startX = 10, so the first drawn sprite column falls on screen x 0.
	if( x < 0 )
	  startX = -x;
	if( x + w >= scrnWidth  )
	  endX = scrnWidth - x;
	if( y < 0 )
	  startY = -y;
	if( y + h >= scrnHeight )
	  endY = scrnHeight - y;
	
	int scrAL,scrAL2,imgAL;
	
	// Clearing the low two bits of each channel lets >>1 and >>2 below stay inside each byte. 0 is
	// kept as "no fill colour". An opaque fill of 0xffffff is therefore written as 0xfcfcfc.
	if(ccolor!=0x0)
	  ccolor &= 0xfcfcfc;
	
///////   アルファブレンド処理   ///////
	
//  1.0f
	if( type == DRAW_FULL ) { //対象のデータをそのまま描画
	  // imgPix1 is the start of sprite row cy, and scrPix1 is the screen index of (x+startX,
	  // y+cy). Both advance together across the row.
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX; cx < endX; cx++,scrPix1 ++ )
		  if( pix[imgPix1+cx] != 0 ) {
		if(ccolor==0)
		  scrnBuff[scrPix1] = pix[imgPix1+cx];
		else
		  scrnBuff[scrPix1] = ccolor;
		  }
	}
//  0.5f
	else if( type == DRAW_HALF ) {
	  // 0xfefefe drops each channel's low bit before halving, so no bit leaks into the channel
	  // below. Two halves sum to at most 0xfe per channel, so there is no carry.
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ )
		  if( pix[imgPix1+cx] != 0 ) {
		if(ccolor==0)
		  scrnBuff[scrPix1] = ( scrnBuff[scrPix1] & 0xfefefe ) >> 1;
		else
		  scrnBuff[scrPix1] = ( scrnBuff[scrPix1] & 0xfefefe ) >> 1;
	  
		if(ccolor==0)
		  scrnBuff[scrPix1] += ( pix[imgPix1+cx] & 0xfefefe ) >> 1;
		else
		  scrnBuff[scrPix1] += ccolor  >> 1;
		  }
	}

/*
 * 1.5f(加算
*/	
	else if( type == DRAW_ADD ) {
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ )
		  if( pix[imgPix1+cx] != 0 ){
		if(ccolor==0){
		  // Additive blend with saturation per channel: each sum is capped at the full mask of its
		  // channel. With a fill colour it falls back to a 50% blend instead.
		  scrAL  = ( scrnBuff[scrPix1] & 0xff0000 ) + ( pix[imgPix1+cx] & 0xff0000);
		  scrAL2 = ( scrnBuff[scrPix1] & 0x00ff00 ) + ( pix[imgPix1+cx] & 0x00ff00);
		  imgAL  = ( scrnBuff[scrPix1] & 0x0000ff ) + ( pix[imgPix1+cx] & 0x0000ff);
		  // Example for red: 0xc0 + 0x80 = 0x140, capped to 0xff. The other channels are capped
		  // the same way.
		  if(scrAL >0xff0000)scrAL = 0xff0000;
		  if(scrAL2 >0xff00)  scrAL2 = 0xff00;
		  if(imgAL >255)     imgAL = 255;
		  scrnBuff[scrPix1] = scrAL | scrAL2 | imgAL;
	  
		}else
		  scrnBuff[scrPix1] = ( ( scrnBuff[scrPix1] & 0xfefefe) >> 1 )+( ccolor >> 1 );
		  }
	}
	
//  0.75f
	else if( type == DRAW_75 ) {
	  // Gives 1/4 screen + 3/4 source per channel. Example: screen 0x80, source 0x40 → 0x20 +
	  // (0x40 - 0x10) = 0x50. src minus floor(src/4) never goes negative, so channels don't
	  // borrow.
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ )
		  if( pix[imgPix1+cx] != 0 ) {
		if(ccolor==0)
		  scrnBuff[scrPix1] = ( ( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 )+( pix[imgPix1+cx] - ( ( pix[imgPix1+cx] & 0xfcfcfc ) >> 2 ));
		else
		  scrnBuff[scrPix1] = ( ( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 )+( ccolor - ( ccolor >> 2 ));
		  }
	}
//  0.25f
	else if( type == DRAW_25 ) {
	  // Gives 3/4 screen + 1/4 source. Example: screen 0x80, source 0x40 → 0x80 - 0x20 + 0x10 =
	  // 0x70.
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ )
		  if( pix[imgPix1+cx] != 0 ) {
		if(ccolor==0)
		  scrnBuff[scrPix1] = scrnBuff[scrPix1]- (( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 ) +( ( pix[imgPix1+cx] & 0xfcfcfc ) >> 2 );
		else
		  scrnBuff[scrPix1] = scrnBuff[scrPix1]- (( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 ) + ( ccolor >> 2 );
		  }
	}
	else
	{
	  // Any type not matched above lands here.
	  int scrAL3;
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX; cx < endX; cx++,scrPix1 ++ ){
		  if( pix[imgPix1+cx] != 0 ){
		if(ccolor==0){
		// Red and blue sit 16 bits apart, so both can be multiplied in one int; each product is at
		// most 0xff*16 = 0xff0 and can't reach the other. Green is done separately. Since + binds
		// tighter than &, the masks apply to the sums and keep 8 bits per channel, then >>4
		// divides by 16. Example (type 4): green 0x80 over 0x00 → 0x8000*12 = 0x60000 → 0x6000.
		scrAL3 = (scrnBuff[scrPix1] & 0x00ff00) * (16-type) + (pix[imgPix1+cx] & 0x00ff00) * type & 0xff000;
		scrAL2 = (scrnBuff[scrPix1] & 0xff00ff) * (16-type) + (pix[imgPix1+cx] & 0xff00ff) * type & 0xff00ff0;
		scrnBuff[scrPix1] = (scrAL2|scrAL3)>>4;
		}else{
		scrAL3 = (scrnBuff[scrPix1] & 0x00ff00) * (16-type) + (ccolor & 0x00ff00) * type & 0xff000;
		scrAL2 = (scrnBuff[scrPix1] & 0xff00ff) * (16-type) + (ccolor & 0xff00ff) * type & 0xff00ff0;
		scrnBuff[scrPix1] = (scrAL2|scrAL3)>>4;
		}
		  }
		}
	}
  }


  /**
   * Nearest-neighbour scaling. The output is round(imgW*scale) × round(imgH*scale), centred on
   * (x,y). Each screen pixel samples source column (int)(cx/scale) and row (int)(cy/scale). Types
   * are limited to 1..16, and there is no fill colour.
   */
  private final void drawScaledImageAlpha( int pix[] , int x, int y ,int imgW, int imgH , double scale, int type ){
	
	// Adding 0.5 before truncation rounds the size. Example: imgW = 10, scale 0.75 → 7.5 + 0.5 →
	// 8.
	final int w = (int)(imgW*scale+0.5);
	final int h = (int)(imgH*scale+0.5);

	x -= w/2;
	y -= h/2;
	
	if( x + w < 0 || y + h < 0 || x >= scrnWidth || y >= scrnHeight )
	  return;
	else if( type <= 0 || type > 16 )
	  return;
  
	int startX = 0;
	int endX = w;
	int startY = 0;
	int endY = h;
	
	if( x < 0 )
	  startX = -x;
	if( x + w >= scrnWidth  )
	  endX = scrnWidth - x;
	if( y < 0 )
	  startY = -y;
	if( y + h >= scrnHeight )
	  endY = scrnHeight - y;
	
	int scrAL2;
	
///////   アルファブレンド処理   ///////
	
//  1.0f
	if( type == DRAW_FULL ) //対象のデータをそのまま描画
	  for( int cy = startY, imgPix1 = (int)(startY/scale)*imgW; cy < endY; cy++, imgPix1 = (int)(cy/scale)*imgW)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX ; cx < endX; cx++,scrPix1 ++ ){
		  // Example: scale 2 → screen columns 4 and 5 both read source column 2.
		  final int pixPix = imgPix1+(int)(cx/scale);
		  if( pix[pixPix] != 0 )
		scrnBuff[scrPix1] = pix[pixPix];
		}
//  0.5f
	else if( type == DRAW_HALF ){
	  // imgPix1 is recomputed from cy each row rather than incremented, because several screen
	  // rows can map to one source row when scale > 1.
	  for( int cy = startY ,imgPix1 = (int)(startY/scale)*imgW; cy < endY; cy++ ,imgPix1 = (int)(cy/scale)*imgW){
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX; cx < endX; cx++,scrPix1 ++ ){
		  final int pixPix = imgPix1+(int)(cx/scale);
		  if( pix[pixPix] != 0 ){
		scrnBuff[scrPix1] = ( scrnBuff[scrPix1] & 0xfefefe ) >> 1;
		scrnBuff[scrPix1] += ( pix[pixPix] & 0xfefefe ) >> 1;
		  }
		}
	  }
	}
//  0.75f
	else if( type == DRAW_75 )
	  for( int cy = startY ,imgPix1 = (int)(startY/scale)*imgW; cy < endY; cy++ ,imgPix1 = (int)(cy/scale)*imgW)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ ){
		  final int pixPix = imgPix1+(int)(cx/scale);
		  if( pix[pixPix] != 0 )
		scrnBuff[scrPix1] = ( ( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 )+( pix[pixPix] - ( ( pix[pixPix] & 0xfcfcfc ) >> 2 ));
		}
	
//  0.25f
	else if( type == DRAW_25 )
	  for( int cy = startY ,imgPix1 = (int)(startY/scale)*imgW; cy < endY; cy++ ,imgPix1 = (int)(cy/scale)*imgW)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ ){
		  final int pixPix = imgPix1+(int)(cx/scale);
		  if( pix[pixPix] != 0 )
		scrnBuff[scrPix1] = scrnBuff[scrPix1]- (( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 ) +( ( pix[pixPix] & 0xfcfcfc ) >> 2 );
		}

	else
	{
	  int scrAL3;
	  for( int cy = startY ,imgPix1 = (int)(startY/scale)*imgW; cy < endY; cy++ ,imgPix1 = (int)(cy/scale)*imgW)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX; cx < endX; cx++,scrPix1 ++ ){
		  final int pixPix = imgPix1+(int)(cx/scale);
		  if( pix[pixPix] != 0 ){
		// Same 16ths packing as the general branch of drawImageAlpha.
		scrAL3 = (scrnBuff[scrPix1] & 0x00ff00) * (16-type) + (pix[pixPix] & 0x00ff00) * type & 0xff000;
		scrAL2 = (scrnBuff[scrPix1] & 0xff00ff) * (16-type) + (pix[pixPix] & 0xff00ff) * type & 0xff00ff0;
		scrnBuff[scrPix1] = (scrAL2|scrAL3)>>4;
		  }
		}
	}
  }

  //矩形描画/////////////////////////

  final void fillRect( int x, int y ,int w,int h , int color ){
	
	// Opaque fill. The colour still loses its low two bits per channel in fillRectAlpha.
	this.fillRectAlpha( x,y,w,h, color , DRAW_FULL );
	
  }
  
  final void fillRect( int x, int y ,int w,int h , int color  ,int alpha ){
	
	this.fillRectAlpha( x,y,w,h, color , alpha );
	
  }  
  
  /**
   * Uses the same clipping as drawImageAlpha, but there is no source array, so every clipped pixel
   * is written. Types are limited to 1..16.
   */
  private final void fillRectAlpha( int x, int y ,int w,int h , int color  ,int type ){
	
	if( x + w < 0 || y + h < 0 || x >= scrnWidth || y >= scrnHeight )
	  return;
	else if( type <= 0 || type > 16 )
	  return;
  
	int startX = 0;
	int endX = w;
	int startY = 0;
	int endY = h;
	
	if( x < 0 )
	  startX = -x;
	if( x + w >= scrnWidth  )
	  endX = scrnWidth - x;
	if( y < 0 )
	  startY = -y;
	if( y + h >= scrnHeight )
	  endY = scrnHeight - y;
	
	if(color!=0x0)
	  color &= 0xfcfcfc;
	
///////   アルファブレンド処理   ///////	
//  1.0f
	if( type == DRAW_FULL ) //対象のデータをそのまま描画
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX; cx < endX; cx++,scrPix1 ++ )
		scrnBuff[scrPix1] = color;	
//  0.5f
	else if( type == DRAW_HALF )
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ ) {
		  scrnBuff[scrPix1] = ( scrnBuff[scrPix1] & 0xfefefe ) >> 1;
		  // color was masked with 0xfcfcfc above, so >>1 can't spill between channels.
		  scrnBuff[scrPix1] += color  >> 1;
		}
//  0.75f
	else if( type == DRAW_75 )
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ )
		  scrnBuff[scrPix1] = ( ( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 )+( color - ( color >> 2 ));
//  0.25f
	else if( type == DRAW_25 )
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX;cx < endX; cx++,scrPix1 ++ )
		  scrnBuff[scrPix1] = scrnBuff[scrPix1]- (( scrnBuff[scrPix1] & 0xfcfcfc ) >> 2 ) + ( color >> 2 );

	else
	{
	  int scrAL2;
	  int scrAL3;
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w)
		for( int cx = startX ,scrPix1 = (x+(y+cy)*scrnWidth)+startX; cx < endX; cx++,scrPix1 ++ ){
		  // Mixes the constant colour by type/16, packed as in drawImageAlpha.
		  scrAL3 = (scrnBuff[scrPix1] & 0x00ff00) * (16-type) + (color & 0x00ff00) * type & 0xff000;
		  scrAL2 = (scrnBuff[scrPix1] & 0xff00ff) * (16-type) + (color & 0xff00ff) * type & 0xff00ff0;
		  scrnBuff[scrPix1] = (scrAL2|scrAL3)>>4;
		}
	}
	
  }


  //枠線描画///////////////////////////
  final void drawRect( int x, int y ,int w,int h , int color ){
	
	this.drawRectAlpha( x,y,w,h,color, DRAW_FULL );
	
  }
  
  final void drawRect( int x, int y ,int w,int h , int color ,int alpha ){
	
	this.drawRectAlpha( x,y,w,h,color, alpha );

  }  
  
  /**
   * Outline only: the first and last clipped rows are written in full, other rows only at startX
   * and endX-1. Those columns are the clipped bounds, so a partly off-screen rectangle gets its
   * side drawn along the screen edge. Example: x = -5 → the left side lands on screen x 0.
   */
  private final void drawRectAlpha( int x, int y ,int w,int h , int color ,int type ){
	
	if( x + w < 0 || y + h < 0 || x >= scrnWidth || y >= scrnHeight )
	  return;
	else if( type <= 0 || type > 16 )
	  return;
  
	int startX = 0;
	int endX = w;
	int startY = 0;
	int endY = h;
	
	if( x < 0 )
	  startX = -x;
	if( x + w >= scrnWidth  )
	  endX = scrnWidth - x;
	if( y < 0 )
	  startY = -y;
	if( y + h >= scrnHeight )
	  endY = scrnHeight - y;
	
	if( color!=0 )
	  color &= 0xfcfcfc;
	
///////   アルファブレンド処理   ///////
//  1.0f
	if( type == DRAW_FULL ) 
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w){
		// Screen index of sprite column 0 on this row; adding cx, startX or endX-1 gives the
		// pixel.
		final int scrPix1 = x+(y+cy)*scrnWidth;

		if( cy == startY || cy == endY-1 )
		  for( int cx = startX; cx < endX; cx++ )
			scrnBuff[scrPix1+cx] = color;	
		else {
		  scrnBuff[scrPix1+startX] = color;	
		  scrnBuff[scrPix1+endX-1] = color;	
		}
	  }	
//  0.5f
	else if( type == DRAW_HALF )
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w){
		final int scrPix1 = x+(y+cy)*scrnWidth;

		if( cy == startY || cy == endY-1 ) {
		  for( int cx = startX; cx < endX; cx++ )
			scrnBuff[scrPix1+cx] = (( scrnBuff[scrPix1+cx] & 0xfefefe ) >> 1) + (color  >> 1);
		}
		else
		{
		  scrnBuff[scrPix1+startX] = (( scrnBuff[scrPix1+startX] & 0xfefefe ) >> 1) + (color  >> 1) ;	
		  scrnBuff[scrPix1+endX-1] = (( scrnBuff[scrPix1+endX-1] & 0xfefefe ) >> 1) + (color  >> 1) ;	
		}
	  }
	
//  0.75f
	else if( type == DRAW_75 )
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w){
		final int scrPix1 = x+(y+cy)*scrnWidth;
		  
		if( cy == startY || cy == endY-1 )
		  for( int cx = startX; cx < endX; cx++ )
			scrnBuff[scrPix1+cx] = ( ( scrnBuff[scrPix1+cx] & 0xfcfcfc ) >> 2 ) + color - ( color >> 2 );
		else {
		  scrnBuff[scrPix1+startX] = (( scrnBuff[scrPix1+startX] & 0xfcfcfc ) >> 2) + color - (color >> 2);	
		  scrnBuff[scrPix1+endX-1] = (( scrnBuff[scrPix1+endX-1] & 0xfcfcfc ) >> 2) + color - (color >> 2);
		}
	  }

//  0.25f
	else if( type == DRAW_25 )
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w){
		final int scrPix1 = x+(y+cy)*scrnWidth;

		if( cy == startY || cy == endY-1 )
		  for( int cx = startX; cx < endX; cx++ )
			scrnBuff[scrPix1+cx] = scrnBuff[scrPix1+cx] - (( scrnBuff[scrPix1+cx] & 0xfcfcfc ) >> 2 ) + ( color >> 2 );
		else {
		  scrnBuff[scrPix1+startX] = scrnBuff[scrPix1+startX] - (( scrnBuff[scrPix1+startX] & 0xfcfcfc ) >> 2) + (color >> 2);	
		  scrnBuff[scrPix1+endX-1] = scrnBuff[scrPix1+endX-1] - (( scrnBuff[scrPix1+endX-1] & 0xfcfcfc ) >> 2) + (color >> 2);
		}
	  }
	else
	{
	  int scrAL2;
	  int scrAL3;
	  for( int cy = startY ,imgPix1 = startY*w; cy < endY; cy++ ,imgPix1 += w){
		final int scrPix1 = x+(y+cy)*scrnWidth;
		if( cy == startY || cy == endY-1 ) {
		  for( int cx = startX; cx < endX; cx++ ){
			// Each top and bottom pixel is mixed by type/16 using the packed red/blue and green
			// products.
			scrAL3 = (scrnBuff[scrPix1+cx] & 0x00ff00) * (16-type) + (color & 0x00ff00) * type & 0xff000;
			scrAL2 = (scrnBuff[scrPix1+cx] & 0xff00ff) * (16-type) + (color & 0xff00ff) * type & 0xff00ff0;
			scrnBuff[scrPix1+cx] = (scrAL2|scrAL3)>>4;
		  }
		}
		else {
		  // Side pixels get the same mix, first at the left clipped column, then at the right.
		  scrAL3 = (scrnBuff[scrPix1+startX] & 0x00ff00) * (16-type) + (color & 0x00ff00) * type & 0xff000;
		  scrAL2 = (scrnBuff[scrPix1+startX] & 0xff00ff) * (16-type) + (color & 0xff00ff) * type & 0xff00ff0;
		  scrnBuff[scrPix1+startX] = (scrAL2|scrAL3)>>4;

		  scrAL3 = (scrnBuff[scrPix1+endX-1] & 0x00ff00) * (16-type) + (color & 0x00ff00) * type & 0xff000;
		  scrAL2 = (scrnBuff[scrPix1+endX-1] & 0xff00ff) * (16-type) + (color & 0xff00ff) * type & 0xff00ff0;
		  scrnBuff[scrPix1+endX-1] = (scrAL2|scrAL3)>>4;
		}
	  }
	  
	}
	
  }
  
  /////////////////////////
  
  //点描画
  final void drawPixels(final int tx[], final int ty[] , final int c[] ,final int num ){
	
	// Parallel arrays tx/ty/c are read for indices 0..num-1 and written as-is. There is no
	// clipping or blending, so every point must lie on screen.
	for( int i = 0;i < num;i ++ )
	  scrnBuff[scrnWidth*ty[i] + tx[i]] = c[i];
	}
  
/// BGローチェンジ//////
  
  final void rasterScroll( int y ,int sx ){
	
	// A negative shift counts from the right. Example: sx = -10 → 330, which rotates the row right
	// by 10.
	if( sx < 0)
	  sx = ( scrnWidth ) + sx;

	if( sx < 0 || sx >= scrnWidth )
	  return;

	// From here y is the index of the row's first pixel; the row number itself must already be
	// 0..scrnHeight-1.
	y *= scrnWidth;

	// The prefix must be saved before the shift below overwrites it. Example: sx = 3 saves columns
	// 0..2, moves 3..339 to 0..336, and puts the saved pixels at 337..339.
	for( int cx=0;cx<sx;cx++ ){
	  lineBuff[cx] = scrnBuff[y + cx];
	}
	for( int cx=0;cx<scrnWidth-sx;cx++)
	  scrnBuff[y + cx] = scrnBuff[sx + y + cx];
	
	for( int cx=0;cx<sx;cx++)
	  scrnBuff[scrnWidth-sx + y + cx] = lineBuff[cx];
  }

  /////////////////////////
  
  final void drawString( Picture fpic ,int x ,int y ,String str ,int alpha ,int ccolor){
	
	// Glyphs are fixed-width. Each character code is used directly as the frame number in the font
	// picture.
	final  int w = fpic.getWidth();
	final  int h = fpic.getHeight();
	
	for( int i=0;i < str.length();i ++ )
	  this.drawImageAlpha( fpic.getPixel( str.charAt(i) ) , x+i*w ,y ,w ,h , alpha ,ccolor );
  }
  
  final void drawString( Picture fpic ,int x ,int y ,String str ,int alpha ){
	
	final  int w = fpic.getWidth();
	final  int h = fpic.getHeight();
	
	for( int i=0;i < str.length();i ++ )
	  this.drawImageAlpha( fpic.getPixel( str.charAt(i) ) , x+i*w ,y ,w ,h , alpha , 0 );
  }  
  final void drawScaledString( Picture fpic ,int x ,int y ,String str , double scale, int alpha ){
	
	final  int w = fpic.getWidth();
	// Total scaled width. Each glyph centre is placed at x - w2/2 + (i+0.5)*w*scale. Example: two
	// chars, w = 8, scale 2 → w2 = 32, centres at x-8 and x+8.
	final double w2 = (int)(str.length()*w*scale);
	final  int h = fpic.getHeight();
	final  int h2 = (int)(h*scale);	
	
	for( int i=0;i < str.length();i ++ ){
	 this.drawScaledImage( fpic
						   , str.charAt(i)
						   ,(int)(x-w2/2+((i+0.5)*w*scale))
						   , y-h2/2
						   ,scale ,alpha );
	}
  }    

  final void  drawStringCenter( Picture fpic ,int x ,int y ,String str ,int alpha ,int ccolor){
	
	final  int w = fpic.getWidth();
	final  int h = fpic.getHeight();
	// Integer halving: an odd total width shifts the string half a pixel left.
	final  int wAll = str.length()*w;
	
	for( int i=0;i < str.length();i ++ )
	  this.drawImageAlpha( fpic.getPixel( str.charAt(i) ) , x-(wAll/2)+i*w ,y-h/2 ,w ,h , alpha ,ccolor );
  }
  
  final void  drawStringCenter( Picture fpic ,int x ,int y ,String str ,int alpha ){
	
	final  int w = fpic.getWidth();
	final  int h = fpic.getHeight();
	final  int wAll = str.length()*w;
	
	for( int i=0;i < str.length();i ++ )
	  this.drawImageAlpha( fpic.getPixel( str.charAt(i) ) , x+i*w-(wAll/2) ,y-h/2 ,w ,h , alpha ,0 );
  }

  
  //水平線描画
  final void drawLineX( int x1 ,int x2,  int y ,int c ,int alpha ){

	// Draws the span [x1, x2), so x2 is exclusive. Reversed ends draw nothing rather than
	// swapping. Clamping x2 to scrnWidth keeps the exclusive bound in range.
	if( y < 0 || y >= scrnHeight )
	  return;
	if(x1 > x2)
	  return;
	
	if( x1 < 0 )
	  x1 = 0;
	if( x2 >= scrnWidth )
	  x2 = scrnWidth;		  
	
	// c is used unmasked here, so an opaque line keeps its exact colour.
	if( alpha == DRAW_FULL )
	  for(int cx=x1;cx<x2;cx++){
		scrnBuff[(y*scrnWidth)+cx] = c;
	  }
	  //50%
	else if( alpha == DRAW_HALF )
	  for(int cx=x1;cx<x2;cx++   ){
		// Halving after masking keeps each channel's bits in its own byte.
		scrnBuff[(y*scrnWidth)+cx] = ( scrnBuff[(y*scrnWidth)+cx] & 0xfefefe ) >> 1;	
		scrnBuff[(y*scrnWidth)+cx] += ( c & 0xfefefe ) >> 1;
	  }	
	//75%
	else if( alpha == DRAW_75 ) 
	  for(int cx=x1;cx<x2;cx++){
		scrnBuff[(y*scrnWidth)+cx] = ( ( scrnBuff[(y*scrnWidth)+cx] & 0xfcfcfc ) >> 2 ) + (c - ( ( c & 0xfcfcfc ) >>  2 ));		
  }
	else if( alpha == DRAW_25 )
	  for(int cx=x1;cx<x2;cx++){
		scrnBuff[(y*scrnWidth)+cx] = scrnBuff[(y*scrnWidth)+cx] - (( scrnBuff[(y*scrnWidth)+cx] & 0xfcfcfc ) >> 2 ) + (( c & 0xfcfcfc ) >>  2 );
	  }
else{
		  // Values other than the four named levels are mixed by alpha/16 using the packed
		  // red/blue and green products.
		  for(int x=x1;x<x2;x++){
  //ah,alは自画面の上下バッファ　bh,blは加算元の上下バッファ
			final int py = (y*scrnWidth)+x;
			final int al = scrnBuff[py] & 0xff00ff;
			final int ah = scrnBuff[py] & 0x00ff00;
  //a:先 b:後 で加算
	  
			final int bl = c & 0xff00ff;
			final int bh = c & 0x00ff00;
	  
			final int p = ((al * (16 - alpha) + (bl * alpha)) & 0xff00ff0) |
		  		  ((ah * (16 - alpha) + (bh * alpha)) & 0xff000);
			scrnBuff[py] = p >> 4;
		  }
}
	  
	

}


  //垂直線描画
  final void drawLineY( int x ,int y1 ,int y2 ,int c ,int alpha ){
	
	// Vertical counterpart of drawLineX. The span [y1, y2) is clipped to the screen height the
	// same way.
	if( x < 0 || x >= scrnWidth )
	  return;
	if(y1 > y2)
	  return;
	if( y1 < 0 )
	  y1 = 0;
	if( y2 >= scrnHeight )
	  y2 = scrnHeight;
	
	  if( alpha == DRAW_FULL )
		for(int cy=y1;cy<y2;cy++){
		  scrnBuff[(cy*scrnWidth)+x] = c;
		}
	  //50%
	  else if( alpha == DRAW_HALF )
		for(int cy=y1;cy<y2;cy++   ){
		  scrnBuff[(cy*scrnWidth)+x] = ( scrnBuff[(cy*scrnWidth)+x] & 0xfefefe ) >> 1;	
		  scrnBuff[(cy*scrnWidth)+x] += ( c & 0xfefefe ) >> 1;
		}	
	  //75%
	  else if( alpha == DRAW_75 ) 
		for(int cy=y1;cy<y2;cy++){
		  scrnBuff[(cy*scrnWidth)+x] = ( ( scrnBuff[(cy*scrnWidth)+x] & 0xfcfcfc ) >> 2 ) + (c - ( ( c & 0xfcfcfc ) >>  2 ));		
	  }
		else if( alpha == DRAW_25 )
		  for(int cy=y1;cy<y2;cy++){
			scrnBuff[(cy*scrnWidth)+x] = scrnBuff[(cy*scrnWidth)+x] - (( scrnBuff[(cy*scrnWidth)+x] & 0xfcfcfc ) >> 2 ) + (( c & 0xfcfcfc ) >>  2 );
		  }
	  else{
	  // Same packed alpha/16 mix as drawLineX, walking down the column.
	  for(int y=y1;y<y2;y++){
	    //ah,alは自画面の上下バッファ　bh,blは加算元の上下バッファ
	    final int py = (y*scrnWidth)+x;
		final int al = scrnBuff[py] & 0xff00ff;
		final int ah = scrnBuff[py] & 0x00ff00;
		//a:先 b:後 で加算

	    final int bl = c & 0xff00ff;
	    final int bh = c & 0x00ff00;

	    final int p = ((al * (16 - alpha) + (bl * alpha)) & 0xff00ff0) |
				  ((ah * (16 - alpha) + (bh * alpha)) & 0xff000);
	    scrnBuff[py] = p >> 4;
	  }
	}
	
  }



  //両端が同じ側の画面外にある線は描かない
  final void drawLine16( int x1 ,int y1 ,int x2 ,int y2 ,int color ){
	
	// Outcode bits: 1 left, 2 right, 4 above, 8 below the screen.
	int i1 = 0, i2 = 0;
	
	if( x1 < 0 )
	  i1 |= 1;
	if( x1 >= scrnWidth)
	  i1 |= 2;
	
	if( y1 < 0 )
	  i1 |= 4;
	if( y1 >= scrnHeight )
	  i1 |= 8;
	if( x2 < 0 )
	  i2 |= 1;
	if( x2 >= scrnWidth)
	  i2 |= 2;
	
	if( y2 < 0 )
	  i2 |= 4;
	if( y2 >= scrnHeight )
	  i2 |= 8;
	
	// A shared bit means both ends lie beyond the same edge. Example: x1 = -5 and x2 = -1 both set
	// bit 1, so nothing is drawn. Partly visible lines still go through, and drawline clips each
	// sample.
	if( ( i1 & i2 ) != 0)
	  return;
	
	// Converts to 16.16 fixed point so drawline can step fractional positions.
	drawline( x1<<16 , y1<<16 ,x2<<16 ,y2<<16 ,color );
	
  }

  /////////////////////////////////////////
  /////// > 範囲内ラインの描画　<///// 
  /////////////////////////////////////////
  //座標は16.16固定小数点、隣接2ピクセルに振り分けて描画
  private final void drawline( int x1, int y1, int x2, int y2 ,int color )
  {
	// Whole-pixel extents decide the major axis. The line advances one pixel per step along the
	// longer axis, while the other coordinate moves in 16.16.
	int wid = (x1 >> 16) - (x2 >> 16);
	int hei = (y1 >> 16) - (y2 >> 16);
	
	wid = (wid < 0) ? -wid : wid;
	hei = (hei < 0) ? -hei : hei;
	
	int i;
	
	if (wid < hei)
	{
	  if (hei == 0)
		hei++;
	  
	  // Fixed-point step per row. Example: x moving 3 px over 6 rows → 0x8000, half a pixel per
	  // row.
	  final int xStep = (x2 - x1) / hei;
	  
	  int	xd;
	  
	  // A non-negative difference gives sign 0 → step +1. ~0 is -1. hei steps are taken, so the
	  // final row y2 itself isn't reached.
	  if (((y2 - y1) >> 31) == 0)
	{
	  xd = 1;
	}
	  else
	{
	  xd = ~0;
	}
	  
	  int py = (y1 >> 16);
	  
	  for (i = 0; i < hei; i++)
	{
	  final int px = (x1 >> 16);
	  
	  // The limit is width-1 and height-1 because the neighbouring pixel at c2+1 (or c2+scrnWidth in
	  // the flat case) is written too. Samples whose pair would cross the edge are skipped.
	  if (0 <= px && px < scrnWidth - 1 && 0 <= py && py < scrnHeight - 1)
	{
	  int c2 = py * scrnWidth + px;
	  // Bits 8..15 of x are the fractional position, 0..255. With fraction 0 the colour goes
	  // almost entirely into px; with 0xc0, px+1 gets most of it.
	  int c = (x1 >> 8) & 0xff;
	  
	  scrnBuff[c2] = calcPixelColor( scrnBuff[c2], color, c);
	  scrnBuff[c2 + 1] = calcPixelColor( scrnBuff[c2 + 1], color, 0xff - c);
	}
		
		x1 += xStep;
		py += xd;
	}
	}
	else
	{
	  // Only reached when both extents are 0 here, since the first branch needs hei > wid. Forcing
	  // 1 avoids dividing by zero and draws one sample.
	  if (wid == 0)
		wid++;
	  
	  final int yStep = (y2 - y1) / wid;
	  
	  int	xd;
	  
	  if (((x2 - x1) >> 31) == 0)
	{
	  xd = 1;
	}
	  else
	{
	  xd = ~0;
	}
	  
	  int px = (x1 >> 16);
	  
	  for (i = 0; i < wid; i++)
	{
	  final int py = (y1 >> 16);
	  
	  if (0 <= py && py < scrnHeight - 1 && 0 <= px && px < scrnWidth - 1)
	{
	  int c2 = py * scrnWidth + px;
	  // Same split as the steep case, but between this pixel and the one below it.
	  int c = (y1 >> 8) & 0xff;
	  
	  scrnBuff[c2] = calcPixelColor( scrnBuff[c2], color, c);
	  scrnBuff[c2 + scrnWidth] = calcPixelColor( scrnBuff[c2 + scrnWidth], color, 0xff - c);
	}
		
		px += xd;
		y1 += yStep;
	}
	}
  }
  
  /**
   * Per channel, returns (dst*ratio + src*(255-ratio)) / 256. Each product is masked to the byte
   * just above its channel, then >>8 brings it back. Example: dst red 0x80, src red 0, ratio 0x80
   * → 0x40000000 >> 8 → red 0x40.
   */
  private static final int calcPixelColor( int dst, int src, int ratio ){
	
	final int inv_ratio = 0xff - ratio;
	
	return (((dst & 0xff0000) * ratio + (src & 0xff0000) * inv_ratio) & 0xff000000 |
			((dst & 0x00ff00) * ratio + (src & 0x00ff00) * inv_ratio) & 0x00ff0000 |
			((dst & 0x0000ff) * ratio + (src & 0x0000ff) * inv_ratio)) >> 8;
	
  }
  
  public final void startProduction( ImageConsumer ic ){
	
	// Replaced on every call. updateScreen sends scrnBuff with whichever model was set last.
	colorModel = new DirectColorModel(24, 0xff0000, 0xff00, 0xff);

	imageConsumer = ic;
	imageConsumer.setDimensions(scrnWidth, scrnHeight);
	imageConsumer.setColorModel(colorModel);
	// Whole frames, as updateScreen sends them.
	imageConsumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES |
						   ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
	  // Only after this does updateScreen send frames.
	  isStart = true;

  }

  /**
   * Registration requests only print a line. The consumer actually fed is the one stored by
   * startProduction.
   */
  public final void addConsumer(ImageConsumer ic)
  {
	System.out.println("!addConsumer");
  }

  public final boolean isConsumer(ImageConsumer ic)
  {
	System.out.println("!isConsumer");
	// Reports no consumers regardless of which one is asked about.
	return false;
  }

  public final void removeConsumer(ImageConsumer ic)
  {
	System.out.println("!removeConsumer");
  }

  public final void requestTopDownLeftRightResend(ImageConsumer ic)
  {
	System.out.println("!requestTopDownLeftRightResend");
  }

  /**
   * All three entry points ignore their argument and redraw through the Graphics given to the
   * constructor.
   */
  public final void paint( Graphics g ){ drawScreen();  }

  public final void repaint(){ drawScreen(); }

  public final void update(Graphics g){ drawScreen(); }

  private final void drawScreen()
  {
	updateScreen();
  }

}
