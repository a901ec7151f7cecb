/*
 * Runs an animated offering sequence on a full-screen canvas, plus two other views chosen by
 * guruMode and gurubaniMode: a browsable set of ten pictures with an info screen, and a single
 * still image. A background thread ticks while the canvas is shown, waiting 150 to 350 ms per
 * tick. Each tick advances the procession position and a marquee text and requests a repaint, and
 * each paint draws one frame and advances the step counter of the current state. The state field
 * picks the animation: 1 bottles and panels, 2 chadar, 3 flowers, 4 a procession that scrolls
 * until it leaves the screen and the end image appears. Key presses only change flags, state and
 * step, and resetState returns all of these to their start values; the monitor lock is used only
 * for the tick's wait and wake-up.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PujaCanvas extends FullCanvas
        implements Runnable {

	/**
	 * Owner that supplies the sounds, the shared button images, the display, and the menu and info
	 * screens this canvas switches to.
	 */
	WaheGuru guru;
    private Thread thread;
    /**
     * Screen size is read once when the fields are initialised; paint uses these for the fill and
     * button positions, while run reads getWidth() afresh.
     */
    short screenHeight = (short)getHeight();
    short screenWidth = (short)getWidth();
    /**
     * showText starts the marquee after the start delay; the show flags keep finished offerings
     * drawn on every later paint; canOfferFlowers gates key 2 until the chadar animation has
     * ended; visible pauses the tick thread.
     */
    boolean showText = false, animating, visible, showGranth, showChadar, showFlowers, canOfferFlowers;
    /**
     * Selects what drawScene runs: 0 nothing, 1 bottles and panels, 2 chadar, 3 flowers, 4
     * procession.
     */
    byte state = 0;
    Font font = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_ITALIC, Font.SIZE_SMALL);
    /**
     * Marquee text drawn at the top left; the run loop rotates it one character per tick, and the
     * blank padding on both ends puts a gap between repeats.
     */
    public StringBuffer scrollText = new StringBuffer("                              Let the rose water be sprinkled, Let the scent be sprayed, Invite Guru Granth Sahibji, Let the Chaur be moved  Key 1 :offer Rumala Sahib  Key 2 :offer flowers.                               ");
    /**
     * step is the frame index inside the current animation and is set to 1 before each new one;
     * loops counts passes through the panel cycle of state 1.
     */
    int step = 1, loops = 0;
    /**
     * scrollX is the lead x position of the procession, starting at -100 so it enters from the
     * left; the run loop moves all three by 4 per tick while yatraScrolling is set.
     */
    int scrollX, scrollX2, scrollX3;
    int guruIndex = 0;
    /**
     * guruMode and gurubaniMode pick the other two views in paint; offeringMode is set after the
     * flowers land and routes paint to the procession or end image; ended marks that the
     * procession has left the screen; painted skips the sound on the first paint after a reset.
     */
    boolean guruMode, offeringMode, gurubaniMode, ended, yatraScrolling, painted;
    
    Image bgImage;
    Image[] panelImages = new Image[5];
    Image yatraBg;
    Image[] yatraFrames = new Image[3];
    Image sikhsImage;
    Image yatraGranth;
    Image guruBack;
    Image[] guruPictures = new Image[10];
    Image granthImage = null;
    Image flowersImage = null;
    Image chadarImage = null;
    Image endImage;
    Image gurubaniImage;
    Image bottle1;
    Image bottle2;
    Image bottle3;
    Image[] rosewaterImages = new Image[3];
    Image[] itraImages = new Image[3];
    Image leftArrow, rightArrow;
    Image[] guruNameImages = new Image[10];
	/**
	 * frameTick climbs by one per tick up to 18; startDelay counts ticks until the marquee starts.
	 */
	byte frameTick = 1;
	int startDelay = 1;
	

    public PujaCanvas(WaheGuru g) {
    	
        try {
		guru = g;

            // The thread starts before the images load, but it draws nothing yet: visible starts
            // false, so run blocks in wait() until showNotify wakes it.
            thread = new Thread(this);
            thread.start();
       
            loadImages();
            // Staggers the three scroll positions 50 pixels apart, the same values resetState
            // restores.
            scrollX = -100;
            scrollX2 = scrollX-50;
            scrollX3 = scrollX2-50;
        } catch (Exception e) {
           e.printStackTrace();
            System.out.println("game cons");
        	}
    		}   

        /**
         * Loads every image from the application resources; the first failing load ends the
         * method, leaving that image and all later ones null, and the error is only printed.
         */
        public final void loadImages() {
	        try {
	        	
	            bgImage = Image.createImage("/puja/bg.jpg");
	            chadarImage = Image.createImage("/puja/chadar.png");
	            flowersImage = Image.createImage("/puja/flowers.png");
             granthImage = Image.createImage("/puja/granth.png");
             
	            // Five panel frames, c0 to c4, used by the panel cycle in drawRoseWater.
	            for (int i=0;i<=4;i++){
	            	panelImages[i] = Image.createImage("/puja/c"+i+".jpg");
	            }
	            
	           guruBack = Image.createImage("/gurus/back.jpg");
	            
	            // Ten pictures and ten name images, indexed by guruIndex from 0 to 9.
	            for (int i=0;i<=9;i++){
	            	guruPictures[i] = Image.createImage("/gurus/"+ i + ".jpg");
	            }
	            
	            for (int i=0;i<=9;i++){
	            	guruNameImages[i] = Image.createImage("/gurus/gurunames/" + i + ".png");
	            }
	                                  
	            endImage = Image.createImage("/end.jpg");
	            
	            gurubaniImage = Image.createImage("/gurubani.jpg");
	            
	            yatraBg = Image.createImage("/yatra/back.jpg");
	            for (int i=0;i<=2;i++){
	            	yatraFrames[i] = Image.createImage("/yatra/f" + i + ".png");
	            }
	            
				yatraGranth = Image.createImage("/yatra/granth.png");
	            sikhsImage = Image.createImage("/yatra/sikhs.png");
	            
	            bottle1 = Image.createImage("/rose_itra/bottle1.png");
	            bottle2 = Image.createImage("/rose_itra/bottle2.png");
	            bottle3 = Image.createImage("/rose_itra/bottle3.png");
	            
	            for (int i=0;i<=2;i++){
	            	rosewaterImages[i] = Image.createImage("/rose_itra/rosewater/" + i + ".png");
	            }
	            
	            
	            for (int i=0;i<=2;i++){
	            	itraImages[i] = Image.createImage("/rose_itra/itra/" + i + ".png");
	            }
	                       
	        	
	            leftArrow = Image.createImage("/left1.png");
	            rightArrow = Image.createImage("/right1.png");
	            
	        } catch (Exception e) {
	        	System.out.println("err in load images"); 
	        	e.printStackTrace();
	        }
	    }
      
    /**
     * Returns every animation, mode and scroll value to its start; with animating false and state
     * 0 the offering view is idle until a caller sets them. scrollText is rebuilt so the marquee
     * restarts from its padded start, and painted is cleared so the next paint plays no sound.
     */
    public final void resetState(){
    	   scrollText = new StringBuffer("                              Let the rose water be sprinkled, Let the scent be sprayed, Invite Guru Granth Sahibji, Let the Chaur be moved  Key 1 :offer Rumala Sahib  Key 2 :offer flowers.                               ");
           
             startDelay = 1;
        	 frameTick = 1;
        	 showText = false;//used to scroll text above control panel
				animating = false;
				state = 0;
				gurubaniMode = false;
				guruMode = false;
				offeringMode = false;
				showFlowers = false;
		    	showChadar = false;
		    	showGranth = false;
		    	canOfferFlowers = false;
		    	yatraScrolling = false;
            guruIndex = 0;
            step = 1;
            loops =0;
			scrollX = -100;
            scrollX2 = scrollX-50;
            scrollX3 = scrollX2-50;
            ended = false;
            painted = false;

		    	
    }//end method
    
	/**
	 * Clearing visible makes the tick thread park in wait() on its next pass, and all three sounds
	 * that paint may have started are stopped.
	 */
	public final void hideNotify(){
        visible = false;
        guru.stopSound(1);
        guru.stopSound(2);
        guru.stopSound(3);
        
    	}


	/**
	 * Branches on the two view flags; with guruMode and gurubaniMode both true no branch matches
	 * and nothing is drawn. The offering view calls playSound(2) on every paint except the first
	 * after a reset; the other views do the same with sounds 3 and 1.
	 */
	public final void paint(Graphics g) {  
		try{
			if(!guruMode && !gurubaniMode){
			   
			   if (painted){
				   guru.playSound(2);
			   }
			
            // Before the offerings end: clear to white, draw the background, then each offering
            // already finished, so the frame drawScene adds lands on top.
            if (!offeringMode)
					         
			{				
				g.setFont(font);
				g.setColor(255,255,255);
				g.fillRect(0,0,screenWidth,screenHeight);
				g.drawImage(bgImage, 0, 0, 0);
				if (showGranth) 
					{
						g.drawImage(granthImage, 42, 126, 0);
					}
				if (showChadar) 
					{
						g.drawImage(chadarImage, 32, 122, 0);
					}
				if (showFlowers) 
					{
						g.drawImage(flowersImage, 19, 160, 0);
					}
				
				// The marquee is always drawn at the origin; its movement comes from rotating the
				// buffer in run, not from changing x.
				if(showText)
				{
					g.drawString(scrollText.toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
				}
				
				g.drawImage(guru.backButtonImage, screenWidth-45, screenHeight-15, 0);
				
			}
			
			else      	
	        {   
				// With offeringMode set and the procession not ended, state is forced to 4 so
				// drawScene runs the procession, which draws its own background. After run sets
				// ended it also sets state 0, so only the end image and buttons show.
				if(!ended)
				{
					state = 4;
				}
				else
				{
					g.drawImage(endImage, 0, 0, 0);
					g.drawImage(guru.menuButtonImage, 1, screenHeight-15, 0);
					g.drawImage(guru.backButtonImage, screenWidth-45, screenHeight-15, 0);
				}	
							
	        }
			
			drawScene(g);
	       }//end if not guru mode
		
	    else if (guruMode && !gurubaniMode) {	    	 
	    	
	    	if (painted){
	    		guru.playSound(3);
	    	}
	    			
	    	g.drawImage(guruBack, 0, 0, 0);
	    	// Draws the picture and name for guruIndex; an arrow appears only where another index
	    	// exists, so index 0 shows only the right arrow and 9 only the left.
	    	g.drawImage(guruPictures[guruIndex], 20, 9, 0);
	    	g.setColor(0xFF0000);
	    	g.drawImage(guruNameImages[guruIndex], 0, 149, 0);
	    	g.drawImage(guru.infoButtonImage, 1, screenHeight-15, 0);
	     	g.drawImage(guru.backButtonImage, screenWidth-45, screenHeight-15, 0);
	     	
	     	if(guruIndex > 0){
	     		g.drawImage(leftArrow, 24, 146, 0);
	     	}
	     	
	     	if(guruIndex < 9){
	     		g.drawImage(rightArrow, 137, 146, 0);
	     	}
	    	
	    }//end if guru mode  
		
		else if (gurubaniMode && !guruMode) {	    	 
	    	
	    	if (painted){
	    		guru.playSound(1);
	    	}	    		    			
	    	
	    	 g.drawImage(gurubaniImage, 0, 0, 0);
	    	
	    }//end if gurubani mode  
	}catch(Exception e){};
		
		painted = true;
		
	}

    /**
     * Each call draws one frame of the animation chosen by state and advances its step, so
     * animation speed is set by the wait between repaints in run.
     */
    public final void drawScene(Graphics g) {
    	    	      	  
        switch (state) {
            case 0:
            	break;
            
            case 1: 
            	drawRoseWater(g);
            	break;
            
            case 2: 
            	drawChadar(g);
            	break;
            	
            case 3: 
            	drawFlowers(g);
            	break;
            	
            case 4: 
            	// Setting yatraScrolling on the first procession frame is what makes run start
            	// moving scrollX, and it makes the soft keys ignore presses until the procession
            	// ends.
            	yatraScrolling = true;
				drawYatra(g);
				break;
        }//end switch
    }
    
    /**
     * Steps 1 to 5 draw bottle images with the three rosewater frames, 6 to 10 do the same with
     * the itra frames, 11 and 12 show the granth image and set showGranth so paint keeps it, and
     * 13 to 22 step the five panels up and back down.
     */
    public final void drawRoseWater(Graphics g){
    	try
    	{
		   switch (step) {
		   		   		   		    
		        case 1: 
		            g.drawImage(bottle1, 21, 91, 0);
		            step++;
		            break;
		                
		        case 2: 
		            g.drawImage(bottle2, 25, 99, 0);
		            g.drawImage(rosewaterImages[0], 56, 100, 0);
		            step++;
		            break;
		        case 3: 
		        	g.drawImage(bottle2, 25, 99, 0);
		            g.drawImage(rosewaterImages[1], 64, 124, 0);
		            step++;
		            break;
		        case 4: 
		        	g.drawImage(bottle2, 25, 99, 0);
		        	g.drawImage(rosewaterImages[2], 67, 138, 0);
		        	step++;
		        	break;
		        	
		        case 5: 
		        	g.drawImage(rosewaterImages[2], 67, 138, 0);
		        	step++;
		        	break;
		        
		        case 6: 
		        	g.drawImage(bottle1, 141, 91, 0);
		            step++;
		            break;
		            
		        case 7: 
		            g.drawImage(bottle3, 123, 99, 0);
		            g.drawImage(itraImages[0], 96, 100, 0);
		            step++;
		            break;
		        case 8: 
		        	g.drawImage(bottle3, 123, 99, 0);
		            g.drawImage(itraImages[1], 74, 124, 0);
		            step++;
		            break;
		        case 9:
		        	g.drawImage(bottle3, 123, 99, 0);
		        	g.drawImage(itraImages[2], 67, 138, 0);
		        	step++;
		        	break;
		        	
		        case 10: 
		        	g.drawImage(itraImages[2], 67, 138, 0);
		        	step++;
		        	break;
		        	
		        case 11: 
		            g.drawImage(granthImage, 42, 126, 0);
		            step++;
		            break;
		            
		        case 12: 
		            g.drawImage(granthImage, 42, 126, 0);
		            showGranth = true;
		            step++;
		            break;
		            
		        case 13: 
		            g.drawImage(panelImages[0], 6, 81, 0);
		            step++;
		            break;
		            
		        case 14: 
		            g.drawImage(panelImages[1], 45, 82, 0);
		            step++;
		            break;
		        
		        case 15: 
		        	g.drawImage(panelImages[2], 70, 84, 0);
		        	step++;
		        	break;
		        	
		        case 16: 
		        	g.drawImage(panelImages[3], 100, 86, 0);
		        	step++;
		        	break;
		        	
		        case 17: 
		        	
		        	g.drawImage(panelImages[4], 95, 78, 0);
		        	step++;
		        	break;
		        	
		        case 18: 
		        	
		        	g.drawImage(panelImages[4], 95, 78, 0);
		        	step++;
		        	break;
		        
		        case 19:
		        	g.drawImage(panelImages[3], 100, 86, 0);
		        	step++;
		        	break;
		        	
		        case 20:		        	
		        	g.drawImage(panelImages[2], 70, 84, 0);
		        	step++;
		        	break;
		        
		        	
		        case 21: 
		            g.drawImage(panelImages[1], 45, 82, 0);
		            step++;
		            break;
		            
		        case 22: 
		            g.drawImage(panelImages[0], 6, 81, 0);
		            
		            // loops starts at 0, so the passes that end with loops 1 and 2 jump back to
		            // step 14, and the third sets step 23. No case matches 23, so later calls draw
		            // nothing, and clearing animating lets keys 1 and 2 act. Steps 13 to 22 thus
		            // play once and 14 to 22 twice more.
		            loops++;
		            if(loops < 3){
		            	step = 14;
		            }
		            else{
		            	step++;
		            	animating = false;
		            }
		            break;
		           
		            
		        
		    }//end switch
    	}catch(Exception e){};
    	       	
    }
    
    /**
     * Lowers the chadar image over ten frames from y 210 to 122, by 10 and then by 8 on the last
     * frame, ending where paint draws it once showChadar is set.
     */
    public final void drawChadar(Graphics g){
    	try
    	{
	       switch (step) {	       			      	   
		        case 1: 
		            g.drawImage(chadarImage, 32, 210, 0);
		            step++;
		            break;
		                
		        case 2: 
		            g.drawImage(chadarImage, 32, 200, 0);
		            step++;
		            break;
		            
		        case 3: 
		            g.drawImage(chadarImage, 32, 190, 0);
		            step++;
		            break;
		            
		            
		        case 4: 
		            g.drawImage(chadarImage, 32, 180, 0);
		            step++;
		            break;
		                
		        case 5: 
		            g.drawImage(chadarImage, 32, 170, 0);
		            step++;
		            break;
		            
		        case 6: 
		            g.drawImage(chadarImage, 32, 160, 0);
		            step++;
		            break;
		               
		        case 7: 
		            g.drawImage(chadarImage, 32, 150, 0);
		            step++;
		            break;
		            
		            
		        case 8: 
		            g.drawImage(chadarImage, 32, 140, 0);
		            step++;
		            break;
		                
		        case 9: 
		            g.drawImage(chadarImage, 32, 130, 0);
		            step++;
		            break;
		            
		        case 10: 
		            g.drawImage(chadarImage, 32, 122, 0);
		            // Step becomes 11, which matches no case, so from now on the chadar is drawn
		            // only through showChadar; canOfferFlowers now lets key 2 start the flowers.
		            showChadar = true;
		            animating = false;
		            canOfferFlowers = true;
		            step++;
		            break;
		            
		        	           		       	    		    	
	      }//end switch
    	}catch(Exception e){};	  
   }
  
  
  /**
   * Drops the flowers image from y 0 to 160, by 20 until 140 and then by 10, and holds it for an
   * eleventh frame at the place paint uses for showFlowers.
   */
  public final void drawFlowers(Graphics g){
  	try
  	{
	       switch (step) {	       			      	   
		        case 1: 
		            g.drawImage(flowersImage, 19, 0, 0);
		            step++;
		            break;
		                
		        case 2: 
		            g.drawImage(flowersImage, 19, 20, 0);
		            step++;
		            break;
		            
		        case 3: 
		            g.drawImage(flowersImage, 19, 40, 0);
		            step++;
		            break;
		            
		            
		        case 4: 
		            g.drawImage(flowersImage, 19, 60, 0);
		            step++;
		            break;
		                
		        case 5: 
		            g.drawImage(flowersImage, 19, 80, 0);
		            step++;
		            break;
		            
		        case 6: 
		            g.drawImage(flowersImage, 19, 100, 0);
		            step++;
		            break;
		               
		        case 7: 
		            g.drawImage(flowersImage, 19, 120, 0);
		            step++;
		            break;
		            
		            
		        case 8: 
		            g.drawImage(flowersImage, 19, 140, 0);
		            step++;
		            break;
		                
		        case 9: 
		            g.drawImage(flowersImage, 19, 150, 0);
		            step++;
		            break;
		            
		        case 10: 
		            g.drawImage(flowersImage, 19, 160, 0);
		            step++;
		            break;
		            
		        case 11: 
		        	g.drawImage(flowersImage, 19, 160, 0);
		            showFlowers = true;
		            // offeringMode switches paint to the procession on the next repaint. step goes
		            // back to 1 rather than on to 12 because drawYatra handles only steps 1 to 3;
		            // any other value would leave it drawing just its background.
		            offeringMode = true;
		            animating = false;
				step = 1;
		            break;		            
		            
		        	           		       	    		    	
	      }//end switch
  	}catch(Exception e){};	  
 }
    
    
   /**
    * Draws its own background, then five copies of the current frame in a right-pointing arrow
    * shape around scrollX, the granth image 50 px behind and the sikhs image 200 px behind. Frame
    * 2 lifts everything by 1 px, and step cycles 1, 2, 3, 1.
    */
   public final void drawYatra(Graphics g){
	   
	     g.drawImage(yatraBg, 0, 0, 0);
	     
  	  try {
              switch (step) {
             
                  case 1:
                	  
                	  g.drawImage(yatraFrames[0], scrollX-24, 143, 0);
                	  g.drawImage(yatraFrames[0], scrollX-12, 146, 0);
                	  g.drawImage(yatraFrames[0], scrollX, 154, 0);
                	  g.drawImage(yatraFrames[0], scrollX-12, 163, 0);
                	  g.drawImage(yatraFrames[0], scrollX-24, 170, 0);	                	
                	  g.drawImage(yatraGranth, scrollX-50, 168, 0);
                	  g.drawImage(sikhsImage, scrollX-200, 152, 0);
                	  step++;
                	  break;                   
                  case 2:
                	  
                	  g.drawImage(yatraFrames[1], scrollX-24, 142, 0);
                	  g.drawImage(yatraFrames[1], scrollX-12, 145, 0);
                	  g.drawImage(yatraFrames[1], scrollX, 153, 0);
                	  g.drawImage(yatraFrames[1], scrollX-12, 162, 0);
                	  g.drawImage(yatraFrames[1], scrollX-24, 169, 0);	                	
                	  g.drawImage(yatraGranth, scrollX-50, 167, 0);
                	  g.drawImage(sikhsImage, scrollX-200, 151, 0);
                	  step++;
                	  break;  
                  case 3:
                	  
                	  g.drawImage(yatraFrames[2], scrollX-24, 143, 0);
                	  g.drawImage(yatraFrames[2], scrollX-12, 146, 0);
                	  g.drawImage(yatraFrames[2], scrollX, 154, 0);
                	  g.drawImage(yatraFrames[2], scrollX-12, 163, 0);
                	  g.drawImage(yatraFrames[2], scrollX-24, 170, 0);	                	
                	  g.drawImage(yatraGranth, scrollX-50, 168, 0);
                	  g.drawImage(sikhsImage, scrollX-200, 152, 0);
                	  step = 1;
                	  break;                 	  
                      
              }
          } 
  	  
 	  catch(Exception e){};
   }//end yatra
   
    /**
     * Marks the canvas visible and notifies the monitor, so the run loop leaves its untimed wait
     * or cuts a timed one short.
     */
    public final void showNotify() {
        try {
            visible = true;
            synchronized(this){  this.notify(); } 

          
        } catch (Exception e) {
        }
	 
	 	// Only in the plain offering view with an animation in progress that is not the chadar or
	 	// flowers: state is forced to 1 and step is left unchanged, so the state 1 frames resume
	 	// from the current step.
	 	if(!offeringMode && !guruMode && !gurubaniMode && !yatraScrolling){
			if ((animating) && state != 2 && state != 3) {
	            state = 1;
	        }
		 }//end if not in offering mode
    }

    /**
     * Tick loop that runs while the thread field still refers to this thread. While visible it
     * advances the procession, waits, bumps the counters, rotates the marquee and requests a
     * repaint; while hidden it blocks until showNotify.
     */
    public final void run() {
        Thread thisThread = Thread.currentThread();
        while (thisThread == thread) {
            try {

                if (visible) {
                	if(yatraScrolling){
                		// Moving stops once scrollX reaches getWidth()+200, where the sikhs image
                		// drawn at scrollX-200 starts past the right edge. From -100 on a
                		// 176-pixel-wide screen that takes 476/4 = 119 moves, and the tick after
                		// that sets ended, state 0 and a cleared yatraScrolling, which hands paint
                		// the end image.
                		if  (scrollX  <  getWidth()+200)
	                       {
	                   		scrollX+=4;
	                   		scrollX2+=4;
	                   		scrollX3+=4;
	                   		
	                       }
	                       else{
	                   	 ended = true;
	                   	 state = 0;
	                   	 yatraScrolling = false;
	                       }
                	}
                  	
                    try {
                    	// Waiting on this object lets notify in showNotify end the pause early.
                    	// The pause sets the frame rate: 350 ms in state 1, 150 ms once
                    	// offeringMode is set, otherwise 200 ms.
                    	synchronized(this){                    	
                    		
	                        if(state == 1){
	                        	this.wait(350);
	                        }
	                        
	                        else if(offeringMode){
	                        	this.wait(150);
	                        }
	                        
	                        else{
	                        	this.wait(200);
	                        }
	                    }
                    } catch (Exception e) {
                    }

                	if (frameTick<18)
                		frameTick++;
                	
                	// startDelay goes from 1 to 10 over nine ticks, and on the tenth tick the else
                	// branch sets showText, so the marquee appears about ten ticks after
                	// construction or a reset.
                	if(startDelay < 10)
                	{
                		startDelay = (byte) (startDelay + 1);
                	}
                	else
                	{
                		showText = true;
                	}

		        // rotate the text one character to make it scroll
		        if (showText &&  scrollText.length() > 1) {
		            // For example a buffer holding "abc" becomes "bca"; the length check skips
		            // buffers of one character or less.
		            char tmp = scrollText.charAt(0);
		            scrollText.deleteCharAt(0);
		            scrollText.append(tmp);
		        }
		            
                    // keyPressed never repaints, so state changes made there show up on this
                    // repaint.
                    repaint();

        	    
                } 

                else {
                    try {
						synchronized(this){
                            // Read again under the lock, so a showNotify after the check above is not missed.
                            if(!visible)
                            	this.wait();
                        }
                    } catch(Exception e){}
                }

                
               

            } catch (Exception e) {
            }
        }//end while
    }//end run

    /**
     * Handles keys in three independent checks: the game-action arrows, the soft keys with codes
     * -7 and -6, and the number keys 1 and 2.
     */
    public final void keyPressed(int keyCode) {
	          
		switch (getGameAction(keyCode)) {
	        
	            // LEFT and RIGHT move guruIndex within 0 to 9 in every view, although only the
	            // guru view draws it.
	            case Canvas.LEFT:  
	            	if(guruIndex > 0)
	            		guruIndex--;
	                break;
	     
	            case Canvas.RIGHT:    
	            	if(guruIndex < 9)
	            		guruIndex++;
	                break;
	        }
	            
		// During the procession this key does nothing. Once scrolling is over in offering mode, it
		// resets and replays from state 1 with animating set, and elsewhere it resets and returns
		// to the menu list. In every case the menu list selection goes back to its first entry.
		if (keyCode == -7) {//right soft key
			if(offeringMode || yatraScrolling){
				if(offeringMode && !yatraScrolling){					
	    			offeringMode = false;//go back
					resetState();
	    			animating = true;
	    			state = 1;
					guru.stopSound(1);
					guru.stopSound(2);
					guru.stopSound(3);
	    		}
			}//end if offering mode
			else{//not offering mode; go back to menu
				guru.display.setCurrent(guru.menuList);
				resetState();
				guru.stopSound(1);
				guru.stopSound(2);
				guru.stopSound(3);
				
			}//end if not offering mode
	    	
			 guru.menuList.setSelected(0, true);
		}//end right soft key
		
		if (keyCode == -6) {//left soft key
			// In the guru view this key opens the info screen for the current index; each case
			// looks up text and header under "guru" followed by guruIndex.
			if(guruMode && !gurubaniMode && !offeringMode){
				switch(guruIndex)
		    	{
		    		case 0:
				        guru.infoScreen.setText(guru.helpText.lookup("guru0"));
				        guru.infoScreen.setHeader("guru0", guruNameImages[0], true);	        
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 1:
				        guru.infoScreen.setText(guru.helpText.lookup("guru1"));
				        guru.infoScreen.setHeader("guru1", guruNameImages[1], true);	         
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 2:
				        guru.infoScreen.setText(guru.helpText.lookup("guru2"));
				        guru.infoScreen.setHeader("guru2", guruNameImages[2], true);	         
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 3:
				        guru.infoScreen.setText(guru.helpText.lookup("guru3"));
				        guru.infoScreen.setHeader("guru3", guruNameImages[3], true);	         
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 4:
				        guru.infoScreen.setText(guru.helpText.lookup("guru4"));
				        guru.infoScreen.setHeader("guru4", guruNameImages[4], true);	        
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 5:
				        guru.infoScreen.setText(guru.helpText.lookup("guru5"));
				        guru.infoScreen.setHeader("guru5", guruNameImages[5], true);	          
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 6:
				        guru.infoScreen.setText(guru.helpText.lookup("guru6"));
				        guru.infoScreen.setHeader("guru6", guruNameImages[6], true);	          
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 7:
				        guru.infoScreen.setText(guru.helpText.lookup("guru7"));
				        guru.infoScreen.setHeader("guru7", guruNameImages[7], true);	               
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 8:
				        guru.infoScreen.setText(guru.helpText.lookup("guru8"));
				        guru.infoScreen.setHeader("guru8", guruNameImages[8], true);	           
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
						
		    		case 9:
				        guru.infoScreen.setText(guru.helpText.lookup("guru9"));
				        guru.infoScreen.setHeader("guru9", guruNameImages[9], true);	           
				        guru.showingInfo = true;
				        guru.display.setCurrent(guru.infoScreen);        
				                        	
						break;
		    	}//end switch
			}//end guru mode
			
			else if(offeringMode && !yatraScrolling){
				guru.showScreen(MenuCanvas.MAIN_MENU);
				
			}
			
		}//end left soft key
		
		// Keys 1 and 2 act only while no animation runs in the plain offering view, so key 1 waits
		// for the state 1 frames to finish. Key 2 also needs canOfferFlowers, which is set when
		// the chadar lands, and both keys restart step at 1 for the new state.
		if(!animating && !offeringMode && !guruMode && !gurubaniMode){
			if  (keyCode == KEY_NUM1){
	            step = 1;
	            state = 2;//state 2 = chadar
	            animating = true;
	            return;
		            
	        }//end if key 1
			
			if  (keyCode == KEY_NUM2 && canOfferFlowers){
	            step = 1;
	            state = 3;//state 3 = offer flowers
	            animating = true;
		            
	        }//end if key 2
		}//end if not animating
		            
    	        
    }//end keyPressed
}//end canvas class
