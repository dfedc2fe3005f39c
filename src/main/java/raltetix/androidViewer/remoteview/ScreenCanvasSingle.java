package raltetix.AndroidViewer.Remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.SessionInfo;

import control.Converter;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import raltetix.AndroidViewer.cn.R;
import unnamed.AppContext;
import unnamed.AppState;
import unnamed.InputController;
import unnamed.PacketHeader;
import unnamed.RequestPacket;
import unnamed.ResolutionEntry;
import unnamed.ResolutionList;
import unnamed.ScreenSettings;

public class ScreenCanvasSingle extends ImageView implements GestureDetector.OnGestureListener {
	
	public static final int SCALE_MODE_FIT = 0;
	public static final int SCALE_MODE_FILL = 1;
	
	public static final int DEFAULT_SCALE_MODE = SCALE_MODE_FIT;
	
	public static final float MIN_ZOOM = 1f;
	public static final float MAX_ZOOM = 4f;
	public static final float ZOOM_STEP = 1.5f;
	
	public Handler uiHandler = new Handler();
	private static HashMap pendingTasks = new HashMap();
	private static long nextTaskId = 0;
	
    private int scaleMode;
    
    public final void requestRedraw() {
    	activity.clearTextFields();
    }
    
    public final void setScaleMode(int mode) {
        scaleMode = mode;
    }
    
    public final void sendResolution2(int requestedWidth, int requestedHeight) 
    {
    	ResolutionEntry request = new ResolutionEntry();
    	request.width = requestedWidth;
    	request.height = requestedHeight;
    	request.colorBits = 16;
    	
        System.out.println("sendResolution(width)    : " + request.width);
        System.out.println("sendResolution(height)   : " + request.height);
        System.out.println("sendResolution(colorBit) : " + request.colorBits);
    	inputController.sender.sendRequest(223, 2, request, 5);
    }    

	public final void setSizeOnly(int w, int h, int pixelType) {

		if (w >= 0 && h >= 0) {
			framebufferWidth = w;
			framebufferHeight = h;
			displayMode = pixelType;

			inputController.sender = AppContext.instance.sender;
		}
	}
	
	public final void setScreenSize(int w, int h, int pixelType) {
		
		if (w < 0 || h < 0) {
			return;
		}
		
		framebufferWidth = w;
		framebufferHeight = h;
		displayMode = pixelType;

		inputController.sender = AppContext.instance.sender;
		
		if (AppState.resolutionMode) {
	        System.out.println("setScreenSize before screenResolutionProc");
			if (!checkScreenResolutionExact(w, h)) {
				return;
			}
		} else {
	        System.out.println("setScreenSize before screenStretchProc");
			if (!requestFrameSize(w, h)) {
				return;
			}
		}
		
		AppState.lastResolutionTime = 0;
		AppState.adjustedWidth = 0;
		AppState.adjustedHeight = 0;
		
		saveResolution(w, h);
		allocateFrameBitmap();
		
		if (AppState.sourcePixels == null) {
	        System.out.println("setScreenSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
			AppState.sourcePixels = new int[getPixelBufferSize()];
		}
		
		activity.dismissLoading();
		
		inputController.sender = AppContext.instance.sender;
		inputController.initialize();
		
		updateConnectionInfo();
		
		if (AppContext.instance.screenSettings == null) {
			requestScreenInfo();
		}
		
		if (AppState.displayConfig.value.equals("1")) {
			setLocalScreenOff(true);
		} else {
			if (AppState.autoScreenOff) {
				setLocalScreenOff(true);
			}
		}
	}	
	
	private void applyScreenSize(int w, int h) {
		
		inputController.sender = AppContext.instance.sender;
		
		if (AppState.resolutionMode) {
	        System.out.println("setScreenSize before screenResolutionProc");
			if (!checkScreenResolutionExact(w, h)) {
				return;
			}
		} else {
	        System.out.println("setScreenSize before screenStretchProc");
			if (!requestFrameSize(w, h)) {
				return;
			}
		}
		
		AppState.lastResolutionTime = 0;
		AppState.adjustedWidth = 0;
		AppState.adjustedHeight = 0;
		
		saveResolution(w, h);
		allocateFrameBitmap();
		
		if (AppState.sourcePixels == null) {
	        System.out.println("setScreenSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
			AppState.sourcePixels = new int[getPixelBufferSize()];
		}
		
		activity.dismissLoading();
		
		inputController.sender = AppContext.instance.sender;
		inputController.initialize();
		
		updateConnectionInfo();
		
		if (AppContext.instance.screenSettings == null) {
			requestScreenInfo();
		}
		
		if (AppState.displayConfig.value.equals("1")) {
			setLocalScreenOff(true);
		} else {
			if (AppState.autoScreenOff) {
				setLocalScreenOff(true);
			}
		}
	}
	
	public final void resizeFramebuffer(int w, int h, int pixelType) {
		
		if (w < 0 || h < 0) {
			return;
		}
		
		if (AppState.resolutionMode) {
			if (!checkScreenResolution(w, h)) {
				recycleFrame();
				return;
			}
		} else {
			if (!requestFrameSize(w, h)) {
				recycleFrame();
				return;
			}
		} 
		
		AppState.lastResolutionTime = 0;
		AppState.adjustedWidth = 0;
		AppState.adjustedHeight = 0;
		
		saveResolution(w, h);
		
		if (framebufferWidth != w || framebufferHeight != h) {
			framebufferWidth = w;
			framebufferHeight = h;
			displayMode = pixelType;
			
			recycleFrame();
			runGcAndSleep();
			allocateFrameBitmap();
			
			if (AppState.sourcePixels == null) {
				AppState.sourcePixels = new int[getPixelBufferSize()];
			}
		}
		
		activity.dismissLoading();
		
		inputController.sender = AppContext.instance.sender;
		inputController.initialize();
		
		updateConnectionInfo();
		
		if (AppContext.instance.screenSettings == null) {
			requestScreenInfo();
		}
		
		if (AppState.autoScreenOff) {
			setLocalScreenOff(true);
		}
	}
	
	public final void drawPixels(int x, int y, int w, int h) {
		
		if (AppContext.instance.frameBitmap == null || AppState.sourcePixels == null
				|| x < 0 || y < 0 || w <= 0 || h <= 0) {
			return;
		}
		
		AppContext.instance.frameBitmap.setPixels(AppState.sourcePixels, framebufferWidth * y + x,
                framebufferWidth, x, y, w, h);
	}

	public final void sendKey(int keyCode, boolean keyState) {
		inputController.sendKey(keyCode, keyState);
	}

	public final void sendExtendedKey(int keyCode, boolean keyState) {
		inputController.sendExtendedKey(keyCode, keyState);
	}

	public final void sendTextInput(String inputstr) {

		byte[] sendData;
		// UTF-16 with a two-byte terminator
	    if (inputstr.length() > 0 ){
	    	try {
	    		byte[] temparray = inputstr.getBytes("UTF-16LE");
				int arraysize = temparray.length;
				sendData = new byte[arraysize+2];
				System.arraycopy(temparray, 0, sendData, 0, arraysize);

				inputController.sender.sendRequest(215, 5, sendData, sendData.length);
		    } catch (Exception e) {
		    }
	    }
	}
	
	public final void setProcessPane(ProcessPane processPane) {
		this.processPane = processPane;
	}

	public final void setRemoteToolPane(RemoteToolPane remoteToolPane) {
		this.remoteToolPane = remoteToolPane;
	}
	
	public final void setSystemPane(SystemPane systemPane) {
		this.systemPane = systemPane;
	}
	
	public final void parseFileList(byte[] data) {
		if (AppState.fileListReceived) {
            return;
		}	
		
	    AppContext.instance.fileList.clear();				
	    int offset = 0;
	                			 
	    int entryNameLen = readInt(data, offset);
	    offset += 4;
	    
	    String entryNameStr = decodeString(data, offset, entryNameLen);
	    String summary = "";
	    summary += entryNameStr;
	    summary += "&";

	    offset += entryNameLen;
	    int numOfEntry = readInt(data, offset);
	    offset += 4;
	    
	    String numOfEntryStr = String.valueOf(numOfEntry);

	    summary += numOfEntryStr;
	    summary += "&";
	    for (int i = 0 ; i < numOfEntry; i++) 
	    {
	        int entryLen = readInt(data, offset);
	        offset += 4;
	        String entryStr = decodeString(data, offset, entryLen);
	        summary += entryStr;
	        summary += "&";
	                		    
	        offset += entryLen;
	        int fileCreateTimeLen = readInt(data, offset);
	        offset += 4;
	        if (fileCreateTimeLen > 0) {
	        	byte[] dummy = new byte[fileCreateTimeLen];
	        	System.arraycopy(data, offset, dummy, 0, dummy.length);
	        }
	                		    
	        offset += fileCreateTimeLen;
	        if (entryStr.length() > 0) {
	        	FileEntry entry = new FileEntry();
	        	entry.name = entryStr.substring(entryStr.lastIndexOf("\\") + 1);
	        	entry.path = entryStr;
	        	AppContext.instance.fileList.add(entry);
	        }   
	    }
	    
	    fileListReady = true;
	    uiHandler.post(frameUpdateTask);
	    
	    AppState.fileListReceived = true; 
	}
	
	public final void parseSystemInfo(byte data[], int dataSize)
    {
        int p = 0;

        String key;
        while( p+4 < dataSize) {
            int dataType = readInt(data, p);
            p += 4;
            if( dataType == 0){
                if( p+4 < dataSize) {
                	readInt(data, p);
                    p += 4;
                }
                if( p+4 < dataSize) {
                	readInt(data, p);
                    p += 4;
                }
                if( p+4 < dataSize) {
                	readInt(data, p);
                    p += 4;
                }
                if( p+4 < dataSize) {
                	readInt(data, p);
                    p += 4;
                }
                if( p+4 < dataSize) {
                    int keystrlen = readInt(data, p);
                    p += 4;
                    if( p+keystrlen < dataSize) {
                    	decodeString(data, p, keystrlen);
	                    p += keystrlen;
                    }
                }

            } else if( dataType == 1) {
                if( p+4 < dataSize) {
                	readInt(data, p);
                    p += 4;
                    if( p+4 < dataSize) {
                        int infoCount = readInt(data, p);
                        p += 4;
                        // keys
                        for (int i = 0; i < infoCount; ++i) {
                            if (p+4 >= dataSize) {
                                break;
                            }
                            int keylen = readInt(data, p);
                            p += 4;
                            if (p+keylen >= dataSize) {
                                break;
                            }

                            key = decodeString(data, p, keylen);
                            p += keylen;
                        }
                        if( p+4 < dataSize) {
                            int valueCount = readInt(data, p);
                            p += 4;
                            for (int i = 0; i < valueCount*infoCount; ++i) 
                            {
                                if (p+4 >= dataSize) 
                                {
                                    break;
                                }
                                int keylen = readInt(data, p);
                                p += 4;
                                if (p+keylen >= dataSize) {
                                    break;
                                }
                                key = decodeString(data, p, keylen);
                                p += keylen;
                                
                                boolean isScreenInfoKey = isScreenInfoKey(key);
                                
                                if (isScreenInfoKey) {
	                                ++i;
	                                int strlen = readInt(data, p);
	                                p += 4;
	                                String value = decodeString(data, p, strlen);
	                                p += strlen;
	                                setSystemInfoField(key, value);
                                }
                                // the last known key ends the list
                                if(key.equals("WinSock Description")) {
                                	sysInfoReady = true;
                                	postStartTask();
                                	return;
                                }
                            }
                        }
                    }
                }
            }
        } 
		new ConnectTask(this).start();
    }
	
	public final boolean sendMouseWheel(boolean flag) {
        System.out.println("sendMouseWheel : x : " + 0);
    	return inputController.sendMouseWheel(mouseX, mouseYValue, flag);
	}
	
	private boolean isTapGesture(MotionEvent evt) {
		
		boolean result = false;
		
		if (System.currentTimeMillis() - lastTouchDownTime < tapMaxDuration) {
			if ( (Math.abs(evt.getX() - touchDownX) > moveThreshold)
					|| (Math.abs(evt.getY() - touchDownY) > moveThreshold) ) {
				result = true;
			}
		}
		
		return result;
	}

    private void sendKeySequenceA()
    {								
        sendKey(65516, true);
        sendKey(76, true);
        sendKey(76, false);
        sendKey(65516, false);
    }

    private void sendKeySequenceB()
    {
        sendKey(65516, true);
        sendKey(65516, false);
        sendKey(85, true);
        sendKey(85, false);
        sendKey(82, true);
        sendKey(82, false);
    }

    private void sendKeySequenceC()
    {
        sendKey(65516, true);
        sendKey(65516, false);
        sendKey(85, true);
        sendKey(85, false);
        sendKey(85, true);
        sendKey(85, false);
    }

    public final void sendKeySequenceD()
    {
        sendKey(65516, true);
        sendKey(76, true);
        sendKey(76, false);
        sendKey(65516, false);
    }

    public final boolean sendMouseClick(MotionEvent evt) {
    	// mouse click
    	inputController.updateMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()), false);
    	inputController.sendMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()));
    	
    	inputController.updateMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()), true);
    	inputController.sendMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()));
    	
    	return false;
    }

    private void doubleClick(MotionEvent evt) {
    	inputController.updateMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()), false);
    	inputController.sendMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()));
    	
    	inputController.updateMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()), false);
    	inputController.sendMouse(toScreenX( (int) evt.getX()),   toScreenY( (int) evt.getY()));
    }
	
	private void allocateFrameBitmap() {
	    if (AppContext.instance.frameBitmap == null) {
            System.out.println("createImage allocate : framebufferwidth " + framebufferWidth);
            System.out.println("createImage allocate : framebufferheight " + framebufferHeight);
	    	AppContext.instance.frameBitmap = Bitmap.createBitmap(framebufferWidth, framebufferHeight, Bitmap.Config.RGB_565);
	    }
	}

	private boolean checkScreenResolution(int w, int h) {
	    boolean result = true;
        System.out.println("screenReResolutionProc");	    
	    if (AppState.getMemoryLimit() < w * h) {
	    	if (AppState.retryCount > 1) {
	    		activity.showRetryDialog();
	    	} else {
		    	if (AppContext.instance.resolutionList == null) {
		    		requestResolutionList();
		    	} else {
		    		applyBestResolution(AppContext.instance.resolutionList);
		    	}
		    	
	    		AppState.lastResolutionTime = System.currentTimeMillis();
	    		activity.startLogoutThread();	
	    	}
	    	
	    	result = false;
	    }
	    
	    return result;
	}
	
	private boolean checkScreenResolutionExact(int w, int h) {
	    boolean result = true;
        System.out.println("screenResolutionProc");	    
	    if (AppState.getMemoryLimit() < w * h) {
	    	if (AppContext.instance.resolutionList == null) {
	    		requestResolutionList();
	    	} else {
	    		applyBestResolution(AppContext.instance.resolutionList);
	    	}
	    	
	    	AppState.requestedWidth = (short) w;
	    	AppState.requestedHeight = (short) h;
    		AppState.lastResolutionTime = System.currentTimeMillis();
    		activity.startLogoutThread();	
	    	
	    	result = false;
	    }
	    
	    return result;
	}
	
	public final boolean requestFrameSize(int w, int h) {
		
	    boolean result = true;
		int memoryLimit = AppState.getMemoryLimit();
		if (memoryLimit < w * h) {
			// shrink to the memory limit, keeping the aspect ratio
			float ratio = (float) h / w;
			float adjustedWidth = (float) Math.sqrt(memoryLimit / ratio);
			
			AppState.adjustedWidth = (int) adjustedWidth;
			AppState.adjustedHeight = (int) (adjustedWidth * ratio);
			
			RequestPacket requestPacket = createStretchRequest((int) adjustedWidth, (int) (adjustedWidth * ratio));
			inputController.sender.sendRequest(217, 4, requestPacket, requestPacket.getSize());
			
			return false;
		}
		
		return result;
	}
	
	private void applyBestResolution(ResolutionList resolutionList) {
		int size = resolutionList.count;
		int selectedWidth, selectedHeight;
		
		for (int i = size - 1 ; i >= 0 ; i--) {
			selectedWidth = resolutionList.entries[i].width;
			selectedHeight = resolutionList.entries[i].height;
			
			if (selectedWidth * selectedHeight <= AppState.getMemoryLimit()) {
				sendResolution2(selectedWidth, selectedHeight);
				break;
			}
             System.out.println("setAdjustResolution width : " + resolutionList.entries[i].width + "setAdjustResolution height : " + resolutionList.entries[i].height);
		}
	}
	
	private void updateConnectionInfo() {
		
		SessionInfo sessionInfo = AppContext.instance.getSessionInfo();
		
		if (sessionInfo != null) {

			switch(inputController.sender.getConnectionType()) {
			case 43001:
				AppContext.instance.statusInfo.text = "Gateway Connection " + sessionInfo.connectionName;
				break;
				
			case 43002:
			case 43003:
				AppContext.instance.statusInfo.text = "P2P Connection " + sessionInfo.connectionName;
				break;

			default:
				break;
			}
			
		}
	}
	
	private static void runGcAndSleep() {
		try {
			System.gc();
			Thread.sleep(100);
		} catch (Exception e) {}
	}
	
	private static void saveResolution(int w, int h) {
		if (AppState.resolutionMode && AppState.retryCount == 1) {
			AppState.lastSavedWidth = (short) w;
			AppState.lastSavedHeight = (short) h;
		}
	}

	private int toScreenX(int x) {
		int scrollOffset = toFramebufferX(getScrollX());
		 
		// the frame is centered when it is narrower than the view
		int cancelOffsetX = 0;
		if (getWidth() > scaleToZoom(framebufferWidth)) {
			cancelOffsetX =  (getWidth() - scaleToZoom(framebufferWidth)) / 2;
		}
		 
		int screenX = toFramebufferX(x - cancelOffsetX);
		
		if (scrollOffset > 0) {
			screenX += scrollOffset;
		}
		
		return screenX;
	}
	
	private int toScreenY(int y) {
		int scrollOffset = 0;
		int scrolledY = toFramebufferY(getScrollY());
		
		int delta = 0;
		if (getHeight() > scaleToZoom(framebufferHeight)) {
			delta =  (getHeight() - scaleToZoom(framebufferHeight)) / 2;
		}

		if (activity.isKeyboardVisible() && getScrollY() < 0) {
			delta = -getScrollY();
		} else {
			scrollOffset = scrolledY;
		}
		 
		int screenY = toFramebufferY(y - delta);
		
		if (scrollOffset > 0) {
			screenY += scrollOffset;
		}
		
		return screenY;
	}

	private int toFramebufferX(int x) {
		if (AppState.scaleX != 0) {
			return (int) (x / (zoomPercent / 100.0f) / (AppState.scaleX / 100.0f));
		} else {
			return (int) (x / (zoomPercent / 100.0f));
		}
	}
	
	private int toFramebufferY(int y) {
		
		if (AppState.scaleY != 0) {
			return (int) (y / (zoomPercent / 100.0f) / (AppState.scaleY / 100.0f));
		} else {
			return  (int) (y / (zoomPercent / 100.0f));
		}
	}	
	
	private int scaledWidth(int percent) {
		return (int) (framebufferWidth * (percent / 100.0f));
	}
	
	private int scaledHeight(int percent) {
		return (int) (framebufferHeight * (percent / 100.0f));
	}	
	
	private static int compareResolutions(ResolutionEntry res1, ResolutionEntry res2) {

		if ( (res1.width == 0) && (res2.width == 0) ) {
			return 0;
		}
		
		if ( (res1.width == 0) && (res2.width != 0) ) {
			return 1;
		}
		
		if ( (res1.width != 0) && (res2.width == 0) ) {
			return -1;
		}
		
		if ( res1.width > res2.width) {
			return 1;
		}
		
		if ( (res1.width == res2.width) && (res1.height > res2.height) ) {
			return 1;
		}				
		
		if ( (res1.width == res2.width) && (res1.height == res2.height) 
				&& (res1.colorBits > res2.colorBits) ) {
			
			return 1;
		}
		
		if ( res1.width < res2.width) {
			return -1;
		}
		
		if ( (res1.width == res2.width) && (res1.height < res2.height) ) {
			return -1;
		}				
		
		if ( (res1.width == res2.width) && (res1.height == res2.height) 
				&& (res1.colorBits < res2.colorBits) ) {
			
			return -1;
		}		
		
		return 0;
	}

	private static ResolutionList sortResolutionList(ResolutionList list) {
		for (int i = 0; i < list.count - 1; i++) {
			for (int j = i + 1; j < list.count; j++) {
				int result = compareResolutions(list.entries[i], list.entries[j]);
				if (result == 0) {
					if (list.selectedIndex == j) {
						list.selectedIndex = i;
					}
				} else if (result > 0) {
					ResolutionEntry temp = list.entries[i];
					list.entries[i] = list.entries[j];
					list.entries[j] = temp;
					// keep the selection on the same entry
					if (list.selectedIndex == i) {
						list.selectedIndex = j;
					} else if (list.selectedIndex == j) {
						list.selectedIndex = i;
					}
				}
			}
		}
		AppContext.instance.resolutionList = list;
		return list;
	}

	public static void parseResolutionList(byte[] data) {
		if (!AppState.resolutionListReceived) {
			ResolutionList list = new ResolutionList();
			list.parse(data, 0);
			sortResolutionList(list);
			AppState.resolutionListReceived = true;
		}
	}

	public static void parseProtocolVersion(byte[] data) {

		int strLen = 0;
		int offset = 11;

		try {

			byte[] sizeBuf = new byte[4];
			System.arraycopy(data, offset, sizeBuf, 0, sizeBuf.length);
			strLen = Converter.readIntLittleEndian(sizeBuf);
			offset += 4 + strLen;

			System.arraycopy(data, offset, sizeBuf, 0, sizeBuf.length);
			strLen = Converter.readIntLittleEndian(sizeBuf);
			offset += 4 + strLen;

			System.arraycopy(data, offset, sizeBuf, 0, sizeBuf.length);
			strLen = Converter.readIntLittleEndian(sizeBuf);
			offset += 4 + strLen;

			byte[] verBuf = new byte[4];
			System.arraycopy(data, offset, verBuf, 0, verBuf.length);
			int version = Converter.read2BytesToIntLittleEndian(verBuf);
			version = version & 0x03ff;
			switch (version) {
			case 17:
				AppState.protocolVersion = 17;
				break;
			case 18:
				AppState.protocolVersion = 18;
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void parseScreenSettings(byte[] data) {
		if (AppContext.instance.screenSettings != null) {
			return;
		}
		AppContext.instance.screenSettings = new ScreenSettings();

		byte[] idBuf = new byte[16];
		byte[] countBuf = new byte[4];
		System.arraycopy(data, 0, idBuf, 0, 16);
		System.arraycopy(data, 16, countBuf, 0, 4);
		PacketHeader id = new PacketHeader();
		id.parse(idBuf, 0);
		int count = Converter.readIntLittleEndian(countBuf);

		byte[][] typeBufs = new byte[count][4];
		byte[][] idBufs = new byte[count][16];
		byte[][] valueBufs = new byte[count][4];
		// each entry: 4-byte type, 16-byte id, 4-byte value
		int offset = 20;
		for (int i = 0; i < count; i++) {
			System.arraycopy(data, offset, typeBufs[i], 0, 4);
			System.arraycopy(data, offset + 4, idBufs[i], 0, 16);
			System.arraycopy(data, offset + 20, valueBufs[i], 0, 4);
			offset += 24;
		}

		int[] types = new int[count];
		PacketHeader[] ids = new PacketHeader[count];
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			types[i] = Converter.readIntLittleEndian(typeBufs[i]);
			ids[i] = new PacketHeader();
			ids[i].parse(idBufs[i], 0);
			values[i] = Converter.readIntLittleEndian(valueBufs[i]);
		}

		AppContext.instance.screenSettings.id = id;
		AppContext.instance.screenSettings.entryCount = count;
		AppContext.instance.screenSettings.entryTypes = types;
		AppContext.instance.screenSettings.entryIds = ids;
		AppContext.instance.screenSettings.entryValues = values;
	}

	public static int[] getSourcePixels() {
		return AppState.sourcePixels;
	}

	private static String fileNameOf(String path) {
    	return path.substring(path.lastIndexOf("\\") + 1);
	}
	
	private static boolean isScreenInfoKey(String key) {
	    return (key.equals("Machine Name") ||
	    		key.equals("System Model") ||
	    		key.equals("System Manufacturer") ||
	    		key.equals("CPU") ||
	    		key.equals("CPU Architecture") ||
	    		key.equals("Memory") ||
	    		key.equals("Product Name") ||
	    		key.equals("Product Version") ||
	    		key.equals("Product ID") ||
	    		key.equals("WinPlatform") ||
	    		key.equals("Local Address") ||
	    		key.equals("MAC Address") ||
	    		key.equals("IE Version") ||
	    		key.equals("Register UserName") ||
	    		key.equals("Register OrgName") ||
	    		key.equals("System-Up Time") ||
	    		key.equals("Boot-Up Time") ||
	    		key.equals("WinSock Version") ||
	    		key.equals("WinSock Description") );
	}
	
	private static void setSystemInfoField(String key, String value) {

		if (key.equals("Machine Name")) {
			AppContext.instance.systemInfo.machineName = value;
		} else if (key.equals("System Model")) {
			AppContext.instance.systemInfo.systemModel = value;
		} else if (key.equals("System Manufacturer")) {
			AppContext.instance.systemInfo.systemManufacturer = value;
		} else if (key.equals("CPU")) {
			AppContext.instance.systemInfo.cpu = value;
		} else if (key.equals("CPU Architecture")) {
			AppContext.instance.systemInfo.cpuArchitecture = value;
		} else if (key.equals("Memory")) {
			AppContext.instance.systemInfo.memory = value;
		} else if (key.equals("Product Name")) {
			AppContext.instance.systemInfo.productName = value;
		} else if (key.equals("Product Version")) {
			AppContext.instance.systemInfo.productVersion = value;
		} else if (key.equals("Product ID")) {
			AppContext.instance.systemInfo.productId = value;
		} else if (key.equals("WinPlatform")) {
			AppContext.instance.systemInfo.winPlatform = value;
		} else if (key.equals("Local Address")) {
			AppContext.instance.systemInfo.localAddress = value;
		} else if (key.equals("MAC Address")) {
			AppContext.instance.systemInfo.macAddress = value;
		} else if (key.equals("IE Version")) {
			AppContext.instance.systemInfo.ieVersion = value;
		} else if (key.equals("Register UserName")) {
			AppContext.instance.systemInfo.registerUserName = value;
		} else if (key.equals("Register OrgName")) {
			AppContext.instance.systemInfo.registerOrgName = value;
		} else if (key.equals("System-Up Time")) {
			AppContext.instance.systemInfo.systemUpTime = value;
		} else if (key.equals("Boot-Up Time")) {
			AppContext.instance.systemInfo.bootUpTime = value;
		} else if (key.equals("WinSock Version")) {
			AppContext.instance.systemInfo.winsockVersion = value;
		} else if (key.equals("WinSock Description")) {
			AppContext.instance.systemInfo.winsockDescription = value;
		}
	}
	
	public final void sendWideText(String inputstr) {

		byte[] sendData;
		// UTF-16 with a two-byte terminator
	    if (inputstr.length() > 0 ){
	    	try {
	    		byte[] sData = inputstr.getBytes("UTF-16LE");
				int arraysize = sData.length;
				sendData = new byte[arraysize+2];
				System.arraycopy(sData, 0, sendData, 0, arraysize);
				inputController.sender.sendRequest(208, 2, sendData, sendData.length);
		    } catch (Exception e) {
		    }
	    }
	}	
	
	public final void setLocalScreenOff(boolean off) {
		if (off) {
			inputController.sender.sendCommand(222, 50);
		} else {
			inputController.sender.sendCommand(222, 51);
		}       
	}	
	
	private void requestResolutionList() {
		inputController.sender.sendCommand(223, 1);
	}
	
	private void requestScreenInfo() {
		inputController.sender.sendCommand(205, 0);
	}

	private void startConnectTask() {
		new ConnectTask(this).start();
	}
	
	ScreenCanvasSingle self;
	
	ProcessPane processPane;
	private RemoteToolPane remoteToolPane;
	SystemPane systemPane;
	ScreenCanvasActivity activity;
	SessionHandler sessionHandler;
	private Context context;
	private boolean fileListReady = false;

	int screenWidth;

	int screenHeight;
	
    private int zoomPercent = 0;

	private int displayMode; 
	
    int displayWidth = 0;
	int displayHeight = 0;
    
	int framebufferWidth; 
    int framebufferHeight;
    InputController inputController;
    
    Bitmap frameBitmap;
    
    int lastX;
    int lastY;
    
    private int mouseX;
    private int mouseYValue;
    
    boolean pinchActive = false;
    
    private MotionEvent lastEvent;

    private int tapCount = 0;
    private boolean touchCanceled = false;
    private long lastZoomTime;

    GestureDetector gestureDetector;
    int touchSlop;
    float touchX0;
    float touchY0;

    float prevX;

    float prevY;
    Canvas canvas;
    
    float lastPinchDistance = -1.0F;
    float pinchDistance;
    float pinchDelta;
    
    private long lastMultiTouchTime;
    float touchX1;
    float touchY1;
    
    Matrix fitMatrix = new Matrix();
    Matrix zoomMatrix = new Matrix();
    Matrix tempMatrix = new Matrix();
    
    private byte[] intBuffer = new byte[4];
    private byte[] stringBuffer = new byte[200];

	private final short touchJitter = 25;
	private final short frameQuality = 150;
    long lastTapTime;
    
    public boolean sessionRunning = false;

	boolean touching = false;
	boolean zoomed = false;
	boolean scrolled = false;
	boolean moved = false;
	boolean longPressed = false;
	boolean pressHandled = false;
	
	private boolean touchStill = true;    

    private Handler touchHandler = new TouchHandler(this);
    private long lastTouchDownTime = 0;
    private int touchDownX = 0;
    private int touchDownY = 0;
    private final int tapMaxDuration = 380;
    private final int moveThreshold = 100;
    private float downX;
    private float downY;
    private float currentX;
    
    private long touchStartTime;

    int touchStartX;
    
    int touchStartY;

    boolean touchIconVisible = false;
    float touchIconX;
    float touchIconY;
    
    private int touchCount;
	private int touchGroup;
    private int pendingWidth;
    private int pendingHeight;
    private Bitmap touchIconBitmap;
    private Paint framePaint;
	
    private short prevTouchX0 = 0;
    private short prevTouchY0 = 0;
    private short prevTouchX1 = 0;
    private short prevTouchY1 = 0;
    
    int sourcePixels[];
	int pixelBuffer[];
	
	private int zoomStepValue = 10;
	private boolean minZoomComputed = false;
	private int defaultZoomPercent = 100;
	private int minZoomPercent = 50;
	
	private Runnable showTouchTask = new ShowTouchTask(this);
	private Runnable invalidateTask = new InvalidateTask(this);
	private Runnable frameUpdateTask = new FrameUpdateTask(this);
	private Runnable clearTouchTask = new ClearTouchTask(this);
	
	boolean sysInfoReady = false;
	
	private ScreenCanvasSingle(Context context) {
		super(context);
		
		activity = (ScreenCanvasActivity) context;
		self = this;
		init(context);
	}
	
	public ScreenCanvasSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		activity = (ScreenCanvasActivity) context;
		self = this;
		init(context);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	public final boolean handleTouch(MotionEvent event) {
		
		if (AppState.sourcePixels == null) {
			return false;
		}
		
		boolean result = false;

		if (event.getPointerCount() > 1) {
			lastMultiTouchTime = System.currentTimeMillis();
			pinchActive = true;
			
			result = handleZoomGesture(event);
		} else {
			
			// single-finger events right after a pinch are swallowed
			if ((pinchDelta > 0) && (System.currentTimeMillis() - lastMultiTouchTime < 300)) {
				return true;
			}
			
			int action = event.getAction();
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				
				lastTouchDownTime = System.currentTimeMillis();
				touchDownX = (int) event.getX();
				touchDownY = (int) event.getY();
				
				pendingTasks.clear();
				if(!sessionRunning) {
					new StartSessionTask(this).start();
				}
				sessionRunning = true;
				longPressed = false;
				
				moved = false;
				scrolled = false;
				zoomed = false;
				pressHandled = false;

				touchStartX = lastX = (int) event.getX();
				touchStartY = lastY = (int) event.getY();
				
				lastPinchDistance = -1;
				
				lastTapTime = SystemClock.uptimeMillis();
				touchStartTime = System.currentTimeMillis();
				
				touchStill = true;
				touching = false;
				prevTouchX0 = 0;
				prevTouchY0 = 0;
				prevTouchX1 = 0;
				prevTouchY1 = 0;
				
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (moved) {
					inputController.updateMouse(toScreenX((int) event.getX()), toScreenY((int) event.getY()), true);
					inputController.sendMouse(toScreenX((int) event.getX()), toScreenY((int) event.getY()));
				}

				if (!moved) {
					// a short, fast stroke is handled as a swipe
					boolean b = System.currentTimeMillis() - lastTouchDownTime < tapMaxDuration &&
								(Math.abs(event.getX() - touchDownX) > moveThreshold ||
								Math.abs(event.getY() - touchDownY) > moveThreshold );
					
					if (b) {
						pendingTasks.put(nextTaskId, true);
						Runnable r = new SwipeTask(nextTaskId, (int) (touchDownX-event.getX()), (int) (touchDownY-event.getY()), touchHandler, pendingTasks);
						Thread t = new Thread(r);
						t.start();
						nextTaskId++;
					} 
				}
				
				lastX = 0;
				lastY = 0;
				
				lastPinchDistance = -1;
				
			      if ( (touchStill)  && (touching) && (!zoomed) && (!scrolled) && (!pressHandled) ) {
			    	  if ( (touchStartX >= 0)  && (touchStartY >= 0) )  {
			    		    inputController.updateMouse(mouseX, mouseYValue, true);
			    	    	inputController.sendMouse(mouseX, mouseYValue);
			    		}
			    	  touchStartX = -1;
			    	  touchStartY = -1;
			      }
				
				sessionRunning = false;

				lastTapTime = SystemClock.uptimeMillis();
				clampScroll();
				
				if (System.currentTimeMillis() - lastZoomTime < 100) {
					activity.ignoreTap = true;
				}				
				
				if (scrolled) {
					activity.ignoreTap = true;
				}
				
				if (zoomed) {
					activity.ignoreTap = true;
				}
				
				if (moved) {
					activity.ignoreTap = true;
				}
				
				new CloseTask(this).start();
				
				this.sessionRunning = false;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				
				if (!moved) {
					boolean b = (longPressed && (Math.abs(downX - currentX) > 5));
					
					if (b) {
						moved = true;
						inputController.updateMouse(toScreenX( (int) event.getX()), toScreenY((int) event.getY()), false);
					} else {
						int deltaX = lastX - (int) event.getX();	
						int deltaY = lastY - (int) event.getY();
						
						lastX = (int) event.getX();
						lastY = (int) event.getY();
						
						boolean b2 = Math.abs(downX - currentX) < 5;
						if (!b2) {
							scrolled = true;
							scrollCanvas(deltaX, deltaY);
							activity.toolbarUpdate();
							
							if (activity.isKeyboardVisible()) {
							      if (getScrollY() > 0) {
							    	  b2 = (this.scaleToZoom(framebufferHeight) - 200 < Math.abs(getScrollY() + deltaY)) ? false : true;
								  } else {
									  b2 = ( (getHeight() - 200) < Math.abs(getScrollY() + deltaY)) ? false : true;
								  }										

							      if (b2) {
									scrollBy(0, deltaY);	
								}
							} 
						}
					}
				} else {
					inputController.updateMouse(toScreenX( (int) event.getX()), toScreenY((int) event.getY()), false);
				}
				
				break;
			}
			
			result = super.onTouchEvent(event);
		}
		
		return result;
	}
	
	private boolean handleZoomGesture(MotionEvent event) {
		
		initMinZoom();
		
		int pointerCount = event.getPointerCount(); 
				
		touching = true;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
		    lastPinchDistance = -1;
		    lastTapTime = SystemClock.uptimeMillis();
		    break;
		}
		case MotionEvent.ACTION_UP: {
		    lastPinchDistance = -1;
		    lastTapTime = SystemClock.uptimeMillis();
		    break;
		}
		case MotionEvent.ACTION_MOVE: {
		    touchX0 = event.getX(0);
		    touchY0 = event.getY(0);
		
		    if (pointerCount > 1) {
		        touchX1 = event.getX(1);
		        touchY1 = event.getY(1);
		        
		        if (prevTouchX0 != 0)
		        {
		            if (Math.abs(prevTouchX0 - touchX0) > touchJitter) {
		                touchStill = false;
		            }
		            if (Math.abs(prevTouchY0 - touchY0) > touchJitter){
		                touchStill = false;
		            }
		            if (Math.abs(prevTouchX1 - touchX1) > touchJitter){
		                touchStill = false;
		            }
		            if (Math.abs(prevTouchY1 - touchY1) > touchJitter){
		                touchStill = false;
		            }
		        }
		        
		        prevTouchX0 = (short) touchX0;
		        prevTouchY0 = (short) touchY0;
		        prevTouchX1 = (short) touchX1;
		        prevTouchY1 = (short) touchY1;
		        
		        pinchDistance = (float) Math.sqrt(Math.pow(touchX1 - touchX0, 2) + Math.pow(touchY1 - touchY0, 2));
		        pinchDelta = lastPinchDistance > -1 ? pinchDistance
		                - lastPinchDistance : 0.0f;
		
		        if (Math.abs(pinchDelta) > 0) {
		
		            if (Math.abs(pinchDelta) > touchSlop) {
		                zoomStepValue = 10;
		            } else if (Math.abs(pinchDelta) > 0.0f) {
		                zoomStepValue = 2;
		            }
		
		            lastTapTime = 0;
		
		            // 0: zoom in, 1: zoom out, 2: unchanged
		            int zoomState = pinchDelta > 0 ? 0
		                    : (pinchDistance == lastPinchDistance ? 2 : 1);
		            
		            zoomed = true;
		            
		            switch (zoomState) {
		            case 0:
		                increaseZoom();
		                lastZoomTime = System.currentTimeMillis();
		                break;
		            case 1:
		                decreaseZoom();
		                lastZoomTime = System.currentTimeMillis();
		                break;
		            default:
		                break;
		            }
		        }
		    }
		
		    prevX = touchX0;
		    prevY = touchY0;
		
		    lastPinchDistance = pinchDistance;
		    break;
		}
		default:
			break;
		}
		
		return true;
	}

	private void increaseZoom() {
		int oldZoomPercent = zoomPercent;
		zoomPercent += zoomStepValue;
		AppState.zoomPercent = (short) zoomPercent;
		scrollToPercent(oldZoomPercent);
	}

	private void decreaseZoom() {
		int oldZoomPercent = zoomPercent;
		zoomPercent -= zoomStepValue;
		AppState.zoomPercent = (short) zoomPercent;
		if (zoomPercent < minZoomPercent) {
			zoomPercent = minZoomPercent;
		}
		scrollToPercentAbs(oldZoomPercent);
	}
	
	private synchronized void translateZoom(float distanceX, float distanceY) {
		zoomMatrix.postTranslate(distanceX, distanceY);
	}
	
	private void setZoom(float s) {
		zoomMatrix.setScale(s, s, getWidth() / 2.0f, getHeight() / 2.0f);
		setImageMatrix(getDisplayMatrix());
		updateFitMatrix();
	}
	
	int layoutWidth;
	int layoutHeight;
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		layoutWidth = right - left;
		layoutHeight = bottom - top;
		
		if (frameBitmap != null) {
			computeFitMatrix(fitMatrix);
			setImageMatrix(getDisplayMatrix());			
		}
	}	
	
	private float getFitScale() {
		return getMatrixScale(zoomMatrix);
	}
	
	private void computeFitMatrix(Matrix dm) {
        final float vw = getWidth();
        final float vh = getHeight();
        final float w = frameBitmap.getWidth();
        final float h = frameBitmap.getHeight();

        dm.reset();

        final float widthScale = Math.min(vw / w, MAX_ZOOM);
        final float heightScale = Math.min(vh / h, MAX_ZOOM);
        final float scale = Math.min(widthScale, heightScale);

		Matrix matrix = new Matrix();
		matrix.preTranslate(-(frameBitmap.getWidth() >> 1), -(frameBitmap.getHeight() >> 1));
		matrix.postTranslate(getWidth() / 2, getHeight() / 2);
		dm.postConcat(matrix);  			
        dm.postScale(scale, scale);
        dm.postTranslate((vw - w * scale) / 2F, (vh - h * scale) / 2F);
	}	
	
	private Matrix getDisplayMatrix() {
		tempMatrix.set(fitMatrix);
		tempMatrix.postConcat(zoomMatrix);
		return tempMatrix;
	}	
	
	private static float getMatrixScale(Matrix m) {
		final float [] values = new float[9];
		m.getValues(values);
		return values[Matrix.MSCALE_X];
	}
		
	private void zoomInStep(float currentScale) {
		if (currentScale > MAX_ZOOM) {
			return;
		}
		
		zoomMatrix.postScale(ZOOM_STEP, ZOOM_STEP, getWidth() / 2.0f, getHeight() / 2.0f);
		
		setImageMatrix(getDisplayMatrix());
	}	
	
	private void zoomOutStep(float currentScale) {
		if (currentScale < MIN_ZOOM) {
			return;
		}
		
		float deltaX = getWidth() / 2.0f;
		float deltaY = getHeight() / 2.0f;
		
		Matrix test = new Matrix(zoomMatrix);
		test.postScale(1.0f / ZOOM_STEP, 1.0f / ZOOM_STEP, deltaX, deltaY);
		
		final float checkScale = getMatrixScale(test);
		if (checkScale < 1f) {
			zoomMatrix.setScale(1f, 1f, deltaX, deltaY);
		} else {
			zoomMatrix.postScale(1.0f / ZOOM_STEP, 1.0f / ZOOM_STEP, deltaX, deltaY);
		}
		
		setImageMatrix(getDisplayMatrix());
		
		updateFitMatrix();
	}	
	
	@Override
	public void onDraw(Canvas canvas) {
		if (AppContext.instance == null) {
			return;
		}
		
		if   (AppContext.instance.frameBitmap == null) {
			return;
		}
		
		if (framebufferWidth <= 0) {
			return;
		}
		
		 if (getWidth() <= 0) {
			 return;
		 }
		
		if (zoomPercent == 0) {
	        final int value = (int) ((float) getWidth() / framebufferWidth * 100);
	        final int secondValue1 = (int) ((float) getHeight()
	                / framebufferHeight * 100);
	        zoomPercent = Math.max(value, secondValue1);
	        if (AppState.zoomPercent > zoomPercent) {
	        	zoomPercent = AppState.zoomPercent;
	        }
	        AppState.zoomPercent = (short) zoomPercent;
	        
	        framePaint = new Paint();
	        framePaint.setSubpixelText(true);
	        framePaint.setFilterBitmap(true);
	        framePaint.setAntiAlias(true);
		}
		
		Rect src = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
		Rect dst = new Rect(0, 0, scaleToZoom(framebufferWidth),
              scaleToZoom(framebufferHeight));
		
		canvas.drawBitmap(AppContext.instance
                .frameBitmap, null, dst, framePaint);
        
        if (touchIconVisible) {
      	  canvas.drawBitmap(  touchIconBitmap, touchIconX - touchIconBitmap.getWidth() / 2.0f,
      			  touchIconY  - touchIconBitmap.getHeight()   / 2.0f, null);
        }
	}

	private void initZoomPercent() {
		if (zoomPercent == 0) {
	        final int value = (int) ((float) getWidth() / framebufferWidth * 100);
	        final int secondValue1 = (int) ((float) getHeight()
	                / framebufferHeight * 100);
	        zoomPercent = Math.max(value, secondValue1);
	        if (AppState.zoomPercent > zoomPercent) {
	        	zoomPercent = AppState.zoomPercent;
	        }
	        AppState.zoomPercent = (short) zoomPercent;
	        
	        framePaint = new Paint();
	        framePaint.setSubpixelText(true);
	        framePaint.setFilterBitmap(true);
	        framePaint.setAntiAlias(true);
		}
	}
	
	private void zoomToFit() {
		setZoom(1.0f);
	}
	
	private void zoomToMax() {
		setZoom(4.0f);
	}	
	
	private void updateFitMatrix() {

		if (frameBitmap != null) {
		
			Matrix fit = getDisplayMatrix();
			RectF rect = new RectF(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
			fit.mapRect(rect);
	
			final float rectVect = rect.height();
			final float rectHort = rect.width();
			
		    final int maxHeight = getHeight();
		    float newTop = 0;
		    if (rectVect < maxHeight) {
		    	 newTop = (maxHeight - rectVect) / 2  - rect.top;
		    } else if (rect.top > 0) {
		    	newTop = -rect.top;
		    } else if (rect.bottom < maxHeight) {
		    	newTop = getHeight() - rect.bottom;
		    } 		    
		    
		    final int maxWidth = getWidth();
		    float newLeft = 0;
		    if (rectHort < maxWidth) {
		    	 newLeft = (maxWidth - rectHort) / 2  - rect.left;
		    } else if (rect.left > 0) {
		    	newLeft = -rect.left;
		    } else if (rect.right < maxWidth) {
		    	newLeft = maxWidth - rect.right;
		    } 
		    
		    translateZoom(newLeft, newTop);
		    setImageMatrix(getDisplayMatrix());
		}
	}
	
	private void init(Context context) {
		
		this.context = context;
		Display display = ((ScreenCanvasActivity) getContext()).getWindowManager().getDefaultDisplay();
		
		nextTaskId = 0;
		
		displayWidth = screenWidth = display.getWidth();
		displayHeight = screenHeight = display.getHeight();
		
		gestureDetector = new GestureDetector(this);
		touchSlop = ViewConfiguration.getTouchSlop();
		
		if (AppContext.instance.inputController == null) {
			AppContext.instance.inputController = inputController = new InputController();
		} else {
			inputController = AppContext.instance.inputController;
		}
		
		InputStream is = this.context.getResources().openRawResource(R.drawable.touch);
		
		if (is != null) {
			touchIconBitmap = BitmapFactory.decodeStream(is);
		}
	}
	
	private static void recycleFrame() {
		if (AppContext.instance.frameBitmap != null) {
			AppContext.instance.frameBitmap.recycle();
			AppContext.instance.frameBitmap = null;
		}
	}

	private int scaleToZoom(int x) {
		return (int) (x * (zoomPercent / 100.0f));
	}
	
	private static int percentOf(int percent, int x) {
		return (int) (x * (percent / 100.0f));
	}

    private void scrollToPercent(int percent) {

        if (percent != zoomPercent) {
            
            int oldWidth = percentOf(zoomPercent, framebufferWidth);
            int newWidth = percentOf(percent, framebufferWidth);
            int offset1 = oldWidth - newWidth;
            
            if (getWidth() >= percentOf(zoomPercent, framebufferWidth)) {
            	offset1 /= 2;
            } else {
            	int leftScrPart = (int) (offset1 * ((int) ((float) (getWidth() / 2 + getScrollX()) / this.scaleToZoom(framebufferWidth) * 100) / 100.0f));
            	offset1 = leftScrPart;
            }         
       
            int oldHeight = percentOf(zoomPercent, framebufferHeight);
            int newHeight = percentOf(percent, framebufferHeight);
            int offset2 = oldHeight - newHeight;
            
            if (getHeight() >= percentOf(zoomPercent, framebufferHeight)) {
            	offset2 /= 2;
            } else {
            	int leftScrPart = (int) (offset2 * ((int) ((float) (getHeight() / 2 + getScrollY()) / this.scaleToZoom(framebufferHeight) * 100) / 100.0f));
            	offset2 = leftScrPart;
            }
            
            scrollBy(
            		Math.abs(offset1), 
            		Math.abs(offset2));
        }
    }
    
    private void scrollToPercentAbs(int percent) {

        if (percent != zoomPercent) {
            
            int oldWidth = percentOf(percent, framebufferWidth);
            int newWidth = percentOf(zoomPercent, framebufferWidth);            
            int diffX = oldWidth - newWidth;
            int offset1;
            
            if (getWidth() >= percentOf(zoomPercent, framebufferWidth)) {
            	offset1 = -Math.abs(diffX / 2);
            } else {
            	int leftScrPart = (int) ((int) ((float) (getWidth() / 2 + getScrollX()) / this.scaleToZoom(framebufferWidth) * 100) / 100.0f * diffX);
            	offset1 = -Math.abs(leftScrPart);
            }         
       
            int oldHeight = percentOf(percent, framebufferHeight);
            int newHeight = percentOf(zoomPercent, framebufferHeight);
            int diffY = oldHeight - newHeight;
            int offset2;
            
            if (getHeight() >= percentOf(zoomPercent, framebufferHeight)) {
            	offset2 = -Math.abs(diffY / 2);
            } else {
            	int leftScrPart = (int) ((int) ((float) (getHeight() / 2 + getScrollY()) / this.scaleToZoom(framebufferHeight) * 100) / 100.0f * diffY);
            	offset2 = -Math.abs(leftScrPart);
            }            
            
            // keep the shrunken frame inside the scroll range
            if ( ( getWidth() + offset1) < scaleToZoom(framebufferWidth)) {
            	if ( (getScrollX() + offset1) < 0) {
            		offset1 = -getScrollX(); 
            	} else if ( (getWidth() + getScrollX() + offset1) > scaleToZoom(framebufferWidth)) {
              		offset1 = -diffX; 
            	}
            }
            
            if ( ( getHeight() + offset2) < percentOf(zoomPercent, framebufferHeight)) {
            	if ( (getScrollY() + offset2) < 0) {
            		offset2 = -getScrollY(); 
            	} else if ( (getHeight() + getScrollY() + offset2) > scaleToZoom(framebufferHeight) ) {
                		offset2 = -diffY; 
            	}
            }            
            
            scrollBy(
            		offset1, 
            		offset2);
        }
    }	
    
	private void loadTouchIcon() {
		InputStream is = context.getResources().openRawResource(R.drawable.touch);
		
		if (is != null) {
			touchIconBitmap = BitmapFactory.decodeStream(is);
		}
	}
	
	private float getTouchIconWidth() {
		return touchIconBitmap.getWidth();
	}
	
	private float getTouchIconHeight() {
		return touchIconBitmap.getHeight();
	}	
	
	private void initMinZoom() {
		if (!minZoomComputed) {
			minZoomComputed = true;
            float percent;
            percent = ((float) getWidth()/ framebufferWidth * 100);
            final int tempZoomForWidth = (int) percent;
            percent = ((float) getHeight() / framebufferHeight * 100);
            final int tempZoomForHeight = (int) percent;

            minZoomPercent = Math.min(tempZoomForWidth, tempZoomForHeight);
		}
	}
	
	final void scrollCanvas(int deltaX, int deltaY) {
		
		if (getWidth() < scaleToZoom(framebufferWidth)) {
			if (deltaX < 0 ) {
				if ( (getScrollX() + deltaX) >= 0) {
					scrollBy(deltaX, 0);
				}
			} else {
		    	  if ( getWidth() <= (scaleToZoom(framebufferWidth) - getScrollX() - deltaX) ) {
		    		  scrollBy(deltaX, 0);
		    	  } 
			}
		}
		
		if (getHeight() < scaleToZoom(framebufferHeight) ) {
			
			if (deltaY < 0 ) {
				if ( (getScrollY() + deltaY) >= 0) {
					scrollBy(0, deltaY);
				}
			} else {
		    	  boolean b3 = getHeight() <= (scaleToZoom(framebufferHeight) - getScrollY() - deltaY) ? true : false;
		    	  if (b3) {
		    		  scrollBy(0, deltaY);
		    	  } 				
			}
		}		
	}
	
	private int pixelIndex(int x, int y) {
        return y * this.framebufferWidth + x;		
	}
	
	private void postFrameInvalidate() {
		uiHandler.post(invalidateTask);
	}
	
	private void postFrameUpdate() {
		uiHandler.post(frameUpdateTask);
	}	

	public final void postShowTouch() {
		uiHandler.post(showTouchTask);
	}

	public final void postStartTask() {
		uiHandler.post(clearTouchTask);
	}
	
	private static void addFileEntry(String path) {
	    	FileEntry entry = new FileEntry();
	    	entry.name = path.substring(path.lastIndexOf("\\") + 1);
	    	entry.path = path;
	    	AppContext.instance.fileList.add(entry);
	}
	
	public final boolean isFileListReady() {
		return fileListReady;
	}
	
	private void setFrameBitmap(Bitmap frameBitmap) {
		this.frameBitmap = frameBitmap;
	}

	private Bitmap getFrameBitmap() {
		return frameBitmap;
	}
	
	public final void sendFrameRate(int rate) {
		
		byte[] rateArray = Converter.getBytesFromIntLE(rate);
		byte[] data = new byte[4];
		System.arraycopy(rateArray, 0, data, 0, 4);
		inputController.sender.sendRequest(205, 2, data, data.length);
	}
	
	private int readInt(byte[] data, int offset) {
		System.arraycopy(data, offset, intBuffer, 0, 4);
		return Converter.readIntLittleEndian(intBuffer);
	}
	
	private String decodeString(byte[] data, int offset, int count) {
		if (count > 200) {
			stringBuffer = new byte[count];
		}
		
		System.arraycopy(data, offset, stringBuffer, 0, count);
		
		String decoded = null;
		try {
			decoded = new String(stringBuffer, 0, count, "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return decoded;
	}

	private static byte[] copyBytes(byte[] data, int offset, int count) {
		byte[] copy = new byte[count];
		System.arraycopy(data, offset, copy, 0, count);
		return copy;
	}

	// UTF-16LE bytes plus terminator, wrapped in a String with ISO-8859-1
	private static String toWideString(String text) {
		byte[] data = null;
		try {
			int length = text.getBytes("UTF-16LE").length;
			data = new byte[length + 2];
			System.arraycopy(text.getBytes("UTF-16LE"), 0, data, 0, length);
			data[length] = 0;
			data[length + 1] = 0;
		} catch (Exception e) {}
		return new String(data, Charset.forName("ISO-8859-1"));
	}
	
	public final void clampScroll() {
		
		int deltaX = 0;
	    int deltaY = 0;
	    
	    if (getWidth() > scaleToZoom(framebufferWidth)) {
	    	deltaX = -( (getWidth() - scaleToZoom(framebufferWidth)) / 2) - getScrollX();
	    } else if (getScrollX() < 0) {
	    	deltaX = -getScrollX();
	    }
	    
	    if (!activity.isKeyboardVisible()) {
		    if (getHeight() > scaleToZoom(framebufferHeight)) {
		    	deltaY = -( (getHeight() - scaleToZoom(framebufferHeight)) / 2) - getScrollY();
		    } else {
		    	if (getScrollY() < 0) {
			    	deltaY = -getScrollY();
			    }
		    	
		    	if (getScrollY() > scaleToZoom(framebufferHeight) - getHeight()) {
			    	deltaY = scaleToZoom(framebufferHeight) - getHeight() - getScrollY();
			    }		    	
		    }
	    }
	    
	    scrollBy(deltaX, deltaY);
	}

	private boolean canScroll() {
		return (!scrolled) && (!zoomed) && (!touching) && sessionRunning;
	}
	
	private boolean isWithinVerticalBounds(int deltaY) {
		
		  boolean b2;
		  
		  if (getScrollY() > 0) {
	    	  b2 = (this.scaleToZoom(framebufferHeight) - 200 < Math.abs(getScrollY() + deltaY));
		  } else {
			  b2 = ( (getHeight() - 200) < Math.abs(getScrollY() + deltaY));
		  }			
		  return !b2;		
	}
	
	public final void sendFrameQuality() {
		int quality = 150;
        inputController.sender.sendCommand(206, quality);
	}

	private static int platformCodeOf(char type) {
		return type == 'P' ? 1215328108 : 1214538857;
	}

	private static int platformCodeOfType(short type) {
		return type == 80 ? 1215328108 : 1214538857;
	}

	private void mouseDown(int x, int y) {
		inputController.updateMouse(x, y, false);
		inputController.sendMouse(x, y);
	}

	private void mouseUp(int x, int y) {
		inputController.updateMouse(x, y, true);
		inputController.sendMouse(x, y);
	}

	private boolean pressAt(MotionEvent event) {
		mouseX = toScreenX((int) event.getX());
		mouseYValue = toScreenY((int) event.getY());
		inputController.updateMouse(mouseX, mouseYValue, false);
		return inputController.sendMouse(mouseX, mouseYValue);
	}

	private void releaseMouse() {
		inputController.updateMouse(mouseX, mouseYValue, true);
		inputController.sendMouse(mouseX, mouseYValue);
	}

	public final boolean showTouchAndClick(MotionEvent event) {
		touchIconX = event.getX() + getScrollX();
		touchIconY = event.getY() + getScrollY();
		touchIconVisible = true;
		postShowTouch();
		mouseX = toScreenX((int) event.getX());
		mouseYValue = toScreenY((int) event.getY());
		inputController.updateMouse(mouseX, mouseYValue, false);
		boolean result = inputController.sendMouse(mouseX, mouseYValue);
		lastEvent = event;
		new HideTouchIconTask(this).start();
		return result;
	}

	private void recordTouchDown(MotionEvent event) {
		lastTouchDownTime = System.currentTimeMillis();
		touchDownX = (int) event.getX();
		touchDownY = (int) event.getY();
		pendingTasks.clear();
	}

	private void startSwipe(MotionEvent event) {
		pendingTasks.put(nextTaskId, true);
		SwipeTask task = new SwipeTask(nextTaskId, (int) (touchDownX - event.getX()), (int) (touchDownY - event.getY()), touchHandler, pendingTasks);
		new Thread(task).start();
		nextTaskId += 1L;
	}

	private void resetTouchState() {
		touchStill = true;
		touching = false;
		prevTouchX0 = 0;
		prevTouchY0 = 0;
		prevTouchX1 = 0;
		prevTouchY1 = 0;
	}

	private void startSessionTask() {
		new StartSessionTask(this).start();
	}

	private void beginTouch() {
		sessionRunning = true;
		longPressed = false;
		moved = false;
		scrolled = false;
		zoomed = false;
		pressHandled = false;
	}

	private void endTouch() {
		sessionRunning = false;
	}

	private boolean isSingleTap() {
		return touchStill && touching && !zoomed && !scrolled && !pressHandled;
	}

	private void finishTouch() {
		if (System.currentTimeMillis() - lastZoomTime < 100) {
			activity.ignoreTap = true;
		}
		if (scrolled) {
			activity.ignoreTap = true;
		}
		if (zoomed) {
			activity.ignoreTap = true;
		}
		if (moved) {
			activity.ignoreTap = true;
		}
		new CloseTask(this).start();
	}

	private void startCloseTask() {
		new CloseTask(this).start();
	}

	private void startHideTouchIconTask() {
		new HideTouchIconTask(this).start();
	}

	public final boolean isTouching() {
		return touching;
	}

	private int getFramebufferWidth() {
		return framebufferWidth;
	}

	public final int getFramebufferHeight() {
		return framebufferHeight;
	}

	private int getDisplayMode() {
		return displayMode;
	}

	private void setDisplayMode(int mode) {
		displayMode = mode;
	}

	private int getScaleMode() {
		return scaleMode;
	}

	// caps the buffer at 1280x1920 pixels unless the frame itself is larger
	private int getPixelBufferSize() {
		int memoryLimit = AppState.getMemoryLimit();
		int frameSize = framebufferWidth * framebufferHeight;
		return memoryLimit <= 2457600 || frameSize > 2457600 ? memoryLimit : 2457600;
	}

	private static int tenPercentOf(int value) {
		return (int) (value * 0.1F);
	}

	private static int colorDepthOf(int colorMode) {
		int depth = 0;
		switch (colorMode) {
		case 0:
			depth = 2;
			break;
		case 1:
			depth = 8;
			break;
		case 2:
			depth = 16;
			break;
		default:
			break;
		}
		return depth;
	}

	private static RequestPacket createBlankRequest() {
		RequestPacket request = new RequestPacket();
		request.header.id = new PacketHeader();
		request.body.region.width = 0L;
		request.body.region.height = 0L;
		return request;
	}

	private static RequestPacket createScreenRequest(int colorDepth) {
		RequestPacket request = new RequestPacket();
		request.header.id = new PacketHeader();
		if (AppState.getLocalType() != AppState.getRemoteType()) {
			request.header.flags |= 1L;
		}
		request.header.platformCode = AppState.getLocalType() == 80 ? 1215328108 : 1214538857;
		request.header.reserved = 0L;
		request.body.flags |= 2L;
		request.body.flags |= 1L;
		request.body.quality = 90;
		request.body.flags |= 8L;
		request.body.encoding = 0;
		request.body.colorDepth = colorDepth;
		request.body.scaling = 0;
		request.body.frameRate = 70;
		request.body.reserved = 0;
		request.body.region.topLeft.x = 0;
		request.body.region.topLeft.y = 0;
		request.body.region.bottomRight.x = 0;
		request.body.region.bottomRight.y = 0;
		request.body.region.width = 0L;
		request.body.region.height = 0L;
		return request;
	}

	private static RequestPacket createStretchRequest(int width, int height) {
		RequestPacket request = new RequestPacket();
		request.header.id = new PacketHeader();
		request.body.flags |= 0x20L;
		request.body.region.width = width;
		request.body.region.height = height;
		return request;
	}

	private void sendStretchRequest(int width, int height) {
		RequestPacket request = createStretchRequest(width, height);
		inputController.sender.sendRequest(217, 4, request, request.getSize());
	}

	private void sendResolution(int requestedWidth, int requestedHeight) {
		ResolutionEntry request = new ResolutionEntry();
		request.width = requestedWidth;
		request.height = requestedHeight;
		request.colorBits = 16;

		System.out.println("sendResolution(width)    : " + request.width);
		System.out.println("sendResolution(height)   : " + request.height);
		System.out.println("sendResolution(colorBit) : " + request.colorBits);
		inputController.sender.sendRequest(223, 2, request, 5);
	}

	public final void restoreSavedResolution() {
		if (AppState.lastSavedWidth != 0) {
			RequestPacket request = createStretchRequest(AppState.lastSavedWidth, AppState.lastSavedHeight);
			inputController.sender.sendRequest(217, 4, request, request.getSize());
		}
	}

	public final void sendScreenRequest() {
		RequestPacket request = createScreenRequest(colorDepthOf(AppState.colorMode));
		inputController.sender.sendRequest(217, 4, request, request.getSize());
	}

	public final void requestFileList() {
		fileListReady = false;
		AppState.fileListReceived = false;
		inputController.sender.sendCommand(208, 0);
	}

	public final void requestSystemInfo() {
		sysInfoReady = false;
		inputController.sender.sendCommand(207, 2);
	}

	public final void sendCommandInfo() {
		String text = toWideString(AppState.commandInfo.text);
		byte[] payload = text.getBytes(Charset.forName("ISO-8859-1"));
		inputController.sender.sendRequest(220, 0, payload, payload.length);
	}
}
