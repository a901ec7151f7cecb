/*
 * Runs the application. The constructor loads the sound setting, help texts and images and shows a
 * splash canvas, and after that a single menu canvas is rebuilt for each menu level. The byte
 * screenState names the level: commandAction reads the selected row for that level and then moves
 * to another level through refreshMenu, opens InfoScreen with a HelpText entry, or starts the
 * animation canvas. The sound setting lives in record 1 of a record store, where byte 0 means on,
 * and it is read again before each animation. playSound and stopSound manage three looping
 * players.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class WaheGuru extends MIDlet implements CommandListener
{
	/**
	 * Reassigned by saveRecord and loadRecord, which open and close the store on each call, so it
	 * is not held open between calls.
	 */
	public RecordStore recordStore;
	public InfoScreen infoScreen;
	public PujaCanvas animScreen;
	/**
	 * True when byte 0 of the stored setting is 0. playSound does nothing while it is false.
	 */
	public boolean soundOn;
	/**
	 * Only byte 0 is read, but the whole array is saved, so the stored record is two bytes long.
	 */
	public byte soundBytes[] = new byte[2];
	public byte[] dataBytes = new byte[2];
	public MenuCanvas menuList;
	byte selectedIndex;
	/**
	 * Menu level: 1 main, 2 info, 3 settings, 4 sound choice, 5 description, 6 puja list.
	 * refreshMenu builds each level's rows, and commandAction maps rows to actions by this value.
	 */
	byte screenState;
	public SplashCanvas splashScreen= null;
	Command selectCommand = new Command("Select", Command.SCREEN, 1);
	Command exitCommand = new Command("Exit", Command.EXIT, 1);
	Command backCommand= new Command("Back", Command.BACK, 1);
	
	/*-------------------DATA------------------*/
	HelpText helpText= null;
	
	/*------------------------------ IMAGES ------------------------------*/
	
	boolean hideSelectedItem= false;
	
	public Image infoImage=null,settingsImage=null,soundImage=null,onImage=null,offImage=null,aboutImage=null,helpImage=null;
	public Image disclaimerImage=null,descriptionImage=null,prayerImage=null;
	
	Image upArrowImage=null,downArrowImage=null,backButtonImage=null,selectButtonImage=null,exitButtonImage=null;
	Image  infoButtonImage,menuBackImage= null,menuButtonImage=null;
	Image rightArrowImage= null,leftArrowImage=null;
	/*-------------Guru Granth Sahib------------*/
	Image sahibImage,waheguruImage,ardaasImage,darshanImage,granthImage,gurubaniImage;  
	
	boolean showingInfo= false;
	/*---------------------------- media images ----------------------------*/

	Image[] symbolImages={null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};	
	Image image1=null,image2=null,image3= null;
	/**
	 * Serves as the loop counter that loads symbolImages, so it holds 16 once construction
	 * finishes.
	 */
	int imageIndex=1;

	public Display display;

	/*------------------------sounds------------------------*/

	Player aartiPlayer;
	Player aarti1Player;
	Player introPlayer;
	
	public WaheGuru()
	{
		display= Display.getDisplay(this);
		try
		{
			// Default for a new store: 0 means sound on.
			soundBytes[0]= 0;
			 /*------------------recordstore to store sound settings---------------*/
			recordStore= RecordStore.openRecordStore("DUS", true);
			// An empty store gets its first record added below. The first record added to a store
			// gets ID 1, the ID that every later read and write here uses.
			boolean empty= recordStore.getNumRecords() <= 0;
			// Closed here because saveRecord and loadRecord open the store again themselves.
			recordStore.closeRecordStore();
			if(empty)
				saveRecord(soundBytes, "DUS", 1, true);
			
			// If this read fails, loadRecord returns null and the index below throws. The empty
			// catch then skips all remaining loading, including the splash screen.
			dataBytes = loadRecord("DUS", 1);			
			if(dataBytes[0] == 0)
				soundOn= true;
			else
			 	soundOn= false;
			 
			infoScreen = new InfoScreen("INFORMATION", this);
			menuList = new MenuCanvas(this, this, "", null);
			animScreen= new PujaCanvas(this);
		
			// commandAction looks entries up by fixed keys such as "Help", matched
			// case-insensitively.
			helpText= new HelpText("/help.txt");			
			
			rightArrowImage= Image.createImage("/right.png");
			leftArrowImage=Image.createImage("/left.png");
			
			upArrowImage= Image.createImage("/menu/up_arrow.png");
			downArrowImage= Image.createImage("/menu/down_arrow.png");
			menuBackImage= Image.createImage("/menu/menu_back.jpg");
			image1= Image.createImage("/menu/1.jpg");
			image2= Image.createImage("/menu/2.jpg");
			image3= Image.createImage("/menu/3.jpg");
			Image.createImage("/menu/move.jpg");
			
			waheguruImage= Image.createImage("/menu/items/waheguru.png");
			ardaasImage= Image.createImage("/menu/items/Ardas.png");
			darshanImage= Image.createImage("/menu/items/gurudarshan.png");
			granthImage= Image.createImage("/menu/items/gurugranth.png");
			gurubaniImage= Image.createImage("/menu/items/gurubani.png");
			
			prayerImage= Image.createImage("/menu/items/prayer.png");
			
			infoImage= Image.createImage("/menu/items/info.png");
			soundImage= Image.createImage("/menu/items/sound.png");
			onImage= Image.createImage("/menu/items/on.png");
			offImage= Image.createImage("/menu/items/off.png");
			aboutImage= Image.createImage("/menu/items/aboutus.png");
			sahibImage= Image.createImage("/menu/items/sahib.png");
			disclaimerImage= Image.createImage("/menu/items/disclaimer.png");
			settingsImage= Image.createImage("/menu/items/settings.png");
			helpImage= Image.createImage("/menu/items/help.png");
			descriptionImage= Image.createImage("/menu/items/description.png");
			
			backButtonImage= Image.createImage("/menu/buttons/back.png");
			selectButtonImage= Image.createImage("/menu/buttons/select.png");
			exitButtonImage= Image.createImage("/menu/buttons/exit.png");
			menuButtonImage= Image.createImage("/menu/buttons/menu.png");
			infoButtonImage= Image.createImage("/menu/buttons/info.png");
			Image.createImage("/menu/buttons/back1.png");
			
			// File names are 1-based, so index 0 loads 1.png and index 15 loads 16.png.
			for(imageIndex= 0; imageIndex< 16; imageIndex++)
				symbolImages[imageIndex]= Image.createImage("/menu/symbol/"+(imageIndex+1)+".png");

			splashScreen = new SplashCanvas(this);
			display.setCurrent(splashScreen);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * The constructor already makes the splash canvas current, so nothing happens here.
	 */
	public final void startApp()
	{
	}

	public final void pauseApp()
	{
	}

	/**
	 * Clears the flags the canvases check. For InfoScreen this sends its thread into the waiting
	 * branch, so it stops repainting.
	 */
	public final void destroyApp(boolean unconditional)
	{
		if(animScreen != null)
		{
			animScreen.visible = false;
		}
		
		if(menuList != null)
		{
			menuList.visible = false;
		}
		if(infoScreen != null)
		{
			infoScreen.running = false;
		}
		
	}

	/**
	 * Handles both this MIDlet's select command and the one owned by the menu canvas. A row index
	 * means something different at each level, so the outer switch picks the level and the inner
	 * one the row.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if(c == selectCommand || c ==menuList.selectCommand)
		{
			selectedIndex = (byte)menuList.getSelected();	
			switch(screenState)
			{
				case 1: //MainScreen
					switch(selectedIndex)
					{
						case 0: //PUJA
							screenState= 6;
							menuList.setSelected(0, true);
							refreshMenu();
						break;
					
						case 1: //INFO
							screenState= 2;
							menuList.setSelected(0, true);
							refreshMenu();
						break;
					
						case 2: //SETTINGS
							screenState= 3;
							menuList.setSelected(0, true);
							refreshMenu();
						break;
					
						case 3:	//ABOUT
							// HelpText lowercases keys, so "AboutUs" matches an entry written in
							// any case.
							infoScreen.setText(helpText.lookup("AboutUs"));
							infoScreen.setHeader("ABOUT US", aboutImage, true);
							showingInfo= true;
							display.setCurrent(infoScreen);
						break;
					}
				
				break;
			
				case 2://Info
					switch(selectedIndex)
					{
						case 0: //DESCRIPTION
							screenState=5;
							menuList.setSelected(0, true);
							refreshMenu();						
						break;
					
						case 1: //HELP
							infoScreen.setHeader("HELP", helpImage, true);
							infoScreen.setText(helpText.lookup("Help"));
							showingInfo= true;
							display.setCurrent(infoScreen);
						break;
					
						case 2: //DISCLAIMER
							infoScreen.setHeader("DISCLAIMER", disclaimerImage, true);
							infoScreen.setText(helpText.lookup("Disclaimer"));
							showingInfo= true;
							display.setCurrent(infoScreen);
					}
				break;

				case 3: //SETTINGS 	
					switch(selectedIndex)
					{
						case 0: //SOUND
							screenState= 4;
							infoScreen.setHeader("SOUND", soundImage, true);
							refreshMenu();
							// The sound rows are ON then OFF, so the stored byte doubles as the
							// row to highlight: 0 selects ON and 1 selects OFF.
							soundBytes = loadRecord("DUS", 1);
							if(soundBytes[0] == 0)
								menuList.setSelected(0, true);
							else
								menuList.setSelected(1, true);
							menuList.setSelected(soundBytes[0],true);
						break;
					}
				break;

				case 4: //SOUND
					screenState= 3;						
					// Saving the row index works because row 0 is ON and row 1 is OFF. The stored
					// byte is then 0 for on and 1 for off, which matches the constructor's test.
					soundBytes[0] = (byte)menuList.getSelected();
					saveRecord(soundBytes,"DUS",1,false);
					if(soundBytes[0] == 0)
						soundOn= true;
					else
					 {
					 	// Only the player started by playSound(1) is stopped here.
					 	stopSound(1);
						soundOn= false;
					}		
					menuList.setSelected(0, true);
					refreshMenu();
				break;
				
				case 5: //Description
					switch(selectedIndex)
					{
						case 0://ARDAAS
							infoScreen.setHeader("ARDAAS", ardaasImage, true);
							infoScreen.setText(helpText.lookup("Ardaas"));
							showingInfo= true;
							display.setCurrent(infoScreen);
						break;

						case 1://SAHIB
							infoScreen.setHeader("GURUDWARA SAHIB", sahibImage, true);
							infoScreen.setText(helpText.lookup("Gurudwara Sahib"));
							showingInfo= true;
							display.setCurrent(infoScreen);
						break;
					}
				break;
				
				case 6://Puja
					
					switch(selectedIndex)
					{
						//GURU GRANTH SAHIB
						case 0:
							if(animScreen == null)
								animScreen= new PujaCanvas(this);
							
							// The setting is read again because the sound level can change it
							// after construction. Each puja row does the same before showing the
							// canvas.
							dataBytes = loadRecord("DUS", 1);
							if(dataBytes[0] == 0)
								soundOn= true;
							else
							 	soundOn= false;
							
							// Each row resets the canvas, then sets one mode flag (animating,
							// guruMode or gurubaniMode), then makes the canvas current.
							animScreen.resetState();
							animScreen.animating= true;
							display.setCurrent(animScreen);
						break;
						
						case 1://GURU DARSHAN
							if(animScreen == null)
								animScreen= new PujaCanvas(this);
							
							dataBytes = loadRecord("DUS", 1);
							if(dataBytes[0] == 0)
								soundOn= true;
							else
							 	soundOn= false;
							
							animScreen.resetState();
							animScreen.guruMode= true;
							display.setCurrent(animScreen);
						break;
						
						case 2://Gurubani
							
							if(animScreen == null)
								animScreen= new PujaCanvas(this);
							
							dataBytes = loadRecord("DUS", 1);
							if(dataBytes[0] == 0)
								soundOn= true;
							else
							 	soundOn= false;
							
							animScreen.resetState();
							animScreen.gurubaniMode = true;
							
							display.setCurrent(animScreen);
						break;
					}
					
				break;
			}
		}
		else if(c== exitCommand)
		{
				// destroyApp clears the canvas flags before notifyDestroyed ends the MIDlet.
				destroyApp(true);
				notifyDestroyed();
		}
		else if(c== backCommand)
		{
			// Levels one step below main go back through showScreen, which also restores the exit
			// command that refreshMenu removes. Deeper levels step up one level. refreshMenu
			// removes the back command at level 1.
			if(screenState== 2 || screenState== 3 || screenState== 6)
			{			
				showScreen(MenuCanvas.MAIN_MENU);
			}
			else if(screenState==5)
			{
				screenState= 2;
				refreshMenu();
				menuList.setSelected(0,true);
			}
			else if(screenState==4)
			{
				screenState= 3;
				refreshMenu();
				menuList.setSelected(0,true);
			}
	
		}
	} 

	/**
	 * Clears all rows, sets the footer and commands, then adds the current level's rows in the
	 * order commandAction expects. Every level except 1 adds back and removes exit. Level 1
	 * removes back but does not add exit; showScreen adds it.
	 */
	public final void refreshMenu()
	{
		clearMenu();		
		if(screenState== 1) //Main screen
		{
			menuList.removeCommand(backCommand);
			menuList.setFooter("WAHEGURU", waheguruImage);
			menuList.addItem("PUJA", prayerImage);
			menuList.addItem("INFO", infoImage);
			menuList.addItem("SETTINGS", settingsImage);
			menuList.addItem("ABOUT US", aboutImage);			
		}
		else if(screenState== 2) //INFO
		{
			menuList.setFooter("INFO", infoImage);
			menuList.setCommand(backCommand, 1);			
			menuList.removeCommand(exitCommand);			
			
			menuList.addItem("DESCRIPTION", descriptionImage);
			menuList.addItem("HELP", helpImage);
			menuList.addItem("DISCLAIMER", disclaimerImage);
						
		}
		else if(screenState== 3) //Settings
		{
			menuList.setFooter("SETTINGS", settingsImage);
			menuList.setCommand(backCommand, 1);			
			menuList.removeCommand(exitCommand);			
			
			menuList.addItem("SOUND", soundImage);
		}
		else if(screenState== 4) //Sound
		{
			menuList.setFooter("SOUND", soundImage);
			menuList.setCommand(backCommand, 1);			
			menuList.removeCommand(exitCommand);
			
			menuList.addItem("ON", onImage);
			menuList.addItem("OFF", offImage);
		}
		else if(screenState== 5) //Description
		{
			menuList.setFooter("DESCRIPTION", descriptionImage);
			menuList.setCommand(backCommand, 1);			
			menuList.removeCommand(exitCommand);
			
			menuList.addItem("ARDAAS", ardaasImage);
			menuList.addItem("GURUDWARA SAHIB", sahibImage);
		}
		else if(screenState== 6) // Wahe Guru
		{
			menuList.setFooter("WAHEGURU", prayerImage);
			menuList.setCommand(backCommand, 1);			
			menuList.removeCommand(exitCommand);
			
			menuList.addItem("GURU GRANTH SAHIB", granthImage);
			menuList.addItem("GURU DARSHAN", darshanImage);
			menuList.addItem("GURUBANI", gurubaniImage);
		}
		
		// The first row is highlighted after every rebuild, so a caller that needs another row
		// must set it afterwards, as the sound level does.
		menuList.setSelected(0,true);
	}
	/*-----------------------------  show screen -----------------------------*/
	public final void showScreen(int whichScreen)
	{
		try
		{	
			if(whichScreen == MenuCanvas.MAIN_MENU)
			{
				if(menuList == null)
				menuList= new MenuCanvas(this, this, "", null);
				
				menuList.setCommand(selectCommand, 0);	
				menuList.setCommand(exitCommand, 1);
				screenState=1;
				refreshMenu();
				menuList.setSelected(0, true);
				display.setCurrent(menuList);
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void clearMenu()
	{
		// The count is read once and index 0 is removed each time, because the remaining rows
		// shift down after each removal. With 3 rows, three removals at index 0 empty the list.
		int count= menuList.getCount();
		for(int i=0; i<count; i++)
		{
			menuList.removeItem(0);
		}
	}
	/*-------------------------------Play Sound-------------------------------*/
	
	public final void playSound(int index)
	{
		if(soundOn)
		{
			try
			{				
				if(index == 1)
				{
						if(aarti1Player != null)
							aarti1Player = null;
		
						if(introPlayer != null)
							introPlayer =null;
						
						if(aartiPlayer== null )
						{
							// The clip is read from the application's own resources as AMR audio.
							aartiPlayer = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/sound/aarti.amr")), "audio/amr");
							// A loop count of -1 repeats the clip indefinitely. It is set before the
							// first start, as a started player refuses it.
							aartiPlayer.setLoopCount(-1);
						}
						
						
						aartiPlayer.start();
				}
				else if(index == 2)
				{
						if(aartiPlayer != null)
							aartiPlayer = null;
		
						if(introPlayer != null)
							introPlayer =null;
						
						if(aarti1Player == null )
						{
							aarti1Player = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/sound/aarti1.amr")), "audio/amr");
							aarti1Player.setLoopCount(-1);
						}
						aarti1Player.start();
				}
				else if(index == 3)
				{
					if(aarti1Player != null)
						aarti1Player = null;
		
					if(aartiPlayer != null)
						aartiPlayer =null;
				
					if(introPlayer == null)
					{
						introPlayer = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/sound/intro.amr")), "audio/amr");
						introPlayer.setLoopCount(-1);
					}

					introPlayer.start();
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Stops, closes and clears the player for the given index, so the next playSound with that
	 * index builds a new one. A null player or any other index does nothing.
	 */
	public final void stopSound(int index)
	{
		try
		{
			if(index == 1)
			{
				if(aartiPlayer != null)
				{
					aartiPlayer.stop();
					aartiPlayer.close();
					aartiPlayer = null;
					System.gc();
				}
			}
			else if(index == 2)
			{
				if(aarti1Player != null)
				{
					aarti1Player.stop();
					aarti1Player.close();
					aarti1Player = null;
					System.gc();
				}
			}
			else if(index == 3)
			{
				if(introPlayer != null)
				{
					introPlayer.stop();
					introPlayer.close();
					introPlayer = null;
					System.gc();
				}
			}
		}
		catch(Exception e)
		{
		}

	}

	/**
	 * With add true the array is appended as a new record and recordID is ignored; otherwise
	 * record recordID is overwritten. The store is created if missing and closed again, and
	 * failures are silently ignored.
	 */
	public final void saveRecord(byte[] array,String name,int recordID,boolean add)
	{
		try
		{
			recordStore= RecordStore.openRecordStore(name,true);
			if(add==true) recordStore.addRecord(array,0,array.length);
			else recordStore.setRecord(recordID, array, 0, array.length);
			recordStore.closeRecordStore();
     		}
		catch( Exception e )
		{
		}
	}
	
	/**
	 * Returns the bytes of record recordID, or null if opening or reading fails. Callers index the
	 * result directly.
	 */
	public final byte[] loadRecord(String recordName, int recordID)
 	{
		byte array[] = null;
		try
		{
			recordStore = RecordStore.openRecordStore(recordName, true);
			array = recordStore.getRecord(recordID);
			recordStore.closeRecordStore();
		}
		catch(Exception e)
		{
		}
		return array; 
	}

    	/**
    	 * Shows a header image and a block of text that setText wraps into lines, scrolled with
    	 * the arrow keys or 2 and 8. A thread repaints about every 100 ms while the canvas is
    	 * shown (showNotify) and waits while it is hidden (hideNotify).
    	 */
    	final class InfoScreen extends FullCanvas implements Runnable
	{
		String title= " ";
		/**
		 * Starts with room for five lines; ensureLineCapacity grows it by five whenever the next
		 * index would reach the end.
		 */
		String[] lines= {null,null,null,null,null};
		/**
		 * After setText, lineCount is the number of wrapped lines, and totalLines copies it for
		 * scrolling.
		 */
		int lineCount, totalLines;
		int screenWidth, screenHeight, lineHeight, margin= 3;
		/**
		 * Index of the first line drawn.
		 */
		int scrollOffset;
		/**
		 * paint sets this to the index after the last line drawn; keyPressed compares against it
		 * before scrolling down.
		 */
		int visibleEnd;
		Font font= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		/**
		 * The run loop continues only while this field still refers to the thread that is running
		 * it.
		 */
		Thread thread= null;
		WaheGuru app;
		Image background= null;
		Image image= null; 
		
		public boolean running= false;
		
		public InfoScreen(String text, WaheGuru parent)
		{
			try
			{
				app= parent;
				this.screenWidth = this.getWidth();
				this.screenHeight= this.getHeight();
				// With a 12-pixel font, each line takes 12 + 3 = 15 pixels.
				this.lineHeight= font.getHeight() + margin;
				// The thread starts before the background image loads, but until showNotify sets
				// running it only waits.
				thread = new Thread(this);
				thread.start();
				background= Image.createImage("/frmimg.jpg");
			}
			catch(Exception e)
			{
			}
		}
		/**
		 * Only the image is kept; the text and flag arguments are not used.
		 */
		public final void setHeader(String text, Image image, boolean icon)
		{
			this.image= image;
		}

		public final void run()
		{
			Thread thisThread= Thread.currentThread();
			while(thisThread == thread)
			{
				// While shown, the canvas repaints about every 100 ms, since wait(100) returns
				// after the timeout unless it is notified sooner.
				if(running == true)
				{
					try
					{
						synchronized(this)
						{
 							this.wait(100);
 						}
					}
					catch(Exception e)
					{
					}
					this.repaint();
				}
				else
				{
					try
					{
						synchronized(this)
						{
 							// Read again under the lock, so a showNotify after the check above is
 							// not missed.
 							if(running == false)
 								this.wait();
 						}
					}
					catch(Exception e)
					{
					}
				}
			}
		}

		public final void hideNotify()
		{
			try
			{
				running= false;
			}
			catch(Exception e)
			{}
		}

		public final void showNotify()
		{
			try
			{
				running= true;
				synchronized(this){this.notify();}
			}
			catch(Exception e)
			{}
		}

		public final void paint(Graphics g)
		{
			try
			{
				int posY=0,posX=0;

				// In guru mode the text starts lower, at y 55 instead of 35, and the header image
				// shifts further right.
				if(app.animScreen.guruMode)
					posY= 55;
				else
					posY= 35;
				g.setColor(0,0,0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(255,255,0);
				
				g.drawImage(background, posX, 0, 0);
				g.setFont(font);
				
				if(image != null)
				{
					if(app.animScreen.guruMode)
						g.drawImage(image, (getWidth()- image.getWidth())/2 + 86, 10, Graphics.TOP | Graphics.HCENTER);
					else
						g.drawImage(image, (getWidth()- image.getWidth())/2 + 40, 10, Graphics.TOP | Graphics.HCENTER);
				}

				g.setColor(255,255,255);
				
				// Before any setText the title is drawn alone. After setText, lineCount is at
				// least 1.
				if( lineCount == 0)
				{
					g.drawString(title, (this.screenWidth-font.stringWidth(title))/2, posY+margin/2, Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					int i;
					for(i= scrollOffset; i< lineCount; i++)
					{
						// Lines stop 20 pixels above the bottom, leaving room for the back button.
						// On a 208-pixel screen with 15-pixel lines starting at 35, lines go at 35
						// through 170; the next, at 185, is dropped because 200 >= 188, so ten
						// lines show.
						if(posY+lineHeight >= screenHeight - 20)
							break;
						g.drawString(lines[i], posX+20, posY, Graphics.TOP|Graphics.LEFT);
						posY+= lineHeight;
					}				
					visibleEnd = i;
				}
                //Drawing back button and the scroll arrows if scrolling is possible
				g.drawImage(app.backButtonImage, this.getWidth() - 45, this.getHeight() - 15, 0);
				if(scrollOffset > 0)
					g.drawImage(app.upArrowImage, this.screenWidth-app.upArrowImage.getWidth()-5, 60, Graphics.BOTTOM | Graphics.LEFT); 
				// The arrows show there is more text: up when lines are scrolled off the top, down
				// when paint stopped before the last line.
				if(visibleEnd < lineCount)
					g.drawImage(app.downArrowImage, this.screenWidth-app.downArrowImage.getWidth()-5, 185, Graphics.BOTTOM | Graphics.LEFT); 
			}
		    
			catch(Exception e)
			{ 
			}
			
		}
		/**
		 * Splits text into width-limited lines and resets the scroll to the top. A line breaks on
		 * '\r' or '\n', or once its width passes maxSize minus 40. If a space was seen on the
		 * line, the pending word moves whole to the next line; otherwise the word is cut at that
		 * character.
		 */
		public final void setText(String text)
		{
			int startIndex=0, currentPos=0;
			char[] characters= null;
			int sizeX=0, sizeY=0, maxSize= 0;
			boolean appSpace= false;
			
			// For example, a 176-pixel screen with a 9-pixel 'M' gives maxSize 157, so lines wrap
			// once they pass 117 pixels.
			maxSize= (screenWidth - font.stringWidth("M"))-10;
			// The added space sends the last word through the space branch, so it joins the last
			// line.
			text+=" ";
			characters= text.toCharArray();
			scrollOffset= 0;
			lineCount=0;
			lines[lineCount]= "";

			for(currentPos=0; currentPos< characters.length; currentPos++)
			{
				// sizeX is the width of the word pending since startIndex; sizeY adds the width
				// already on the line.
				sizeX+= font.charWidth( characters[currentPos]);
				if( (characters[currentPos] == '\r') || (characters[currentPos]== '\n'))
				{
					lines[lineCount]+= new String( characters, startIndex, currentPos - startIndex);
					startIndex= currentPos + 1;
					lineCount++;
					ensureLineCapacity(lineCount);
					lines[lineCount]= "";
					sizeX= sizeY= 0;
					continue;
				}
				else
				{					
					sizeY= sizeX + font.stringWidth(lines[lineCount]);					
					// A space closes the pending word: the word and the space are appended to the
					// line, and appSpace records that the line can now break between words.
					if(  characters[currentPos] == ' ')
					{
							appSpace= true;
							lines[lineCount]+= new String( characters, startIndex, currentPos - startIndex) + " " ;
							sizeX= sizeY= 0;
							sizeY= font.stringWidth(lines[lineCount]);
							startIndex= currentPos + 1;
							continue;
					}
					if( sizeY > maxSize - 40)
					{
						if(appSpace == true)
						{
							lineCount++;
							ensureLineCapacity(lineCount);
							// The pending word, without the current character, starts the new
							// line. The current character stays pending from startIndex.
							lines[lineCount]= new String( characters, startIndex, currentPos - startIndex);
							appSpace= false;
						}
						else
						{
							// A single word wider than the line is cut: its part so far ends this
							// line, and the rest continues on the next.
							lines[lineCount]+= new String( characters, startIndex, currentPos - startIndex);
							lineCount++;
							ensureLineCapacity(lineCount);
							lines[lineCount]= "";
						}
						sizeX= sizeY= 0;
						sizeX= font.charWidth( characters[currentPos]);
						sizeY= sizeX + font.stringWidth(lines[lineCount]);
						// The current character is not consumed, so its width already counts
						// toward the new line.
						startIndex= currentPos;
						continue;
					}
				}
			}
						
			// Turns the index of the last line into a count.
			lineCount++;
			ensureLineCapacity(lineCount);
			totalLines= lineCount;
		}
		
		/**
		 * Called after each lineCount increase so that lines[lineCount] is in range. When num
		 * equals the length, the array is copied into one five entries longer, for example 5 to
		 * 10.
		 */
		public final void ensureLineCapacity(int num)
		{
			if( num == lines.length)
			{
				String[] temp = new String[lines.length + 5];
				System.arraycopy( lines, 0, temp, 0, lines.length);
				lines= temp;
				System.gc();
			}
		}

		public final void keyPressed( int keyCode)
		{
			// -2: down arrow, -1: up arrow, -7: right soft key
			switch(keyCode)
			{
				case -2:
				case KEY_NUM8:
					// Scrolls down only while paint stopped before the last line.
					if( totalLines > visibleEnd)
						this.scrollOffset++;
					this.repaint();
				break;
				case -1:
				case KEY_NUM2:
					if( scrollOffset > 0)
						scrollOffset--;
					this.repaint();
				break;
			}
			// The right soft key leaves: back to the animation canvas in guru mode, otherwise to
			// the menu with its first row highlighted.
			if(keyCode == -7)
			{
				if(app.animScreen.guruMode)
					app.display.setCurrent(app.animScreen);
				else
				{
					showingInfo= true;
			 		app.display.setCurrent(app.menuList);
					app.menuList.setSelected(0,true);
				}
			}
		}
	}
}
