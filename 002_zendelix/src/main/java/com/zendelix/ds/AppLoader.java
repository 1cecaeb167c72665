package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.memory.MemoryManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Class loader that caches the classes it defines itself and otherwise defers
 * to the system class loader.
 */
public class AppLoader extends ClassLoader{
    
    // list of classes loaded
    Hashtable<String,Class<?>> classes;
    
    boolean verbose;
    
    /**
     * Counts constructed loaders and is used only as the tag in the creation log.
     */
    static int count = 0;
    
    /**
     * Created once when the class is initialised and shared by every loader.
     */
    static MemoryManager memoryManager = new MemoryManager(true);
    
    static {
        memoryManager.setCriticalSection(true);
    }
    
    public AppLoader(){
        Console.initEvent(this, count +"");
        classes = new Hashtable<String,Class<?>>();
        count++;
    }
    
    /**
     * Check class cache for previous loading.
     */
    private Class cache(String className){
        // Returns null on a miss, never throws.
        Class cache = classes.get(className);
        if(cache != null){
            Console.info(this, "cache hit");
            return cache;
        }
        return null;
    }
    
    /**
     * Reads the bytes defining the named class.  No source is available yet,
     * so this always ends in a <tt>ClassNotFoundException</tt>.
     */
    private byte[] live(String className) throws ClassNotFoundException{
        try{
            byte[] result = (byte[])null;
        }
        catch(Exception e){
            Console.warn(this, e);
        }
        throw new ClassNotFoundException(className);
    }
    
    /**
     * Loads and resolves the named class.
     */
    @Override
    public Class<?> loadClass(String className)  throws ClassNotFoundException{
        return loadClass(className, true);
    }
    
    /**
     * Looks the class up in the cache, then through the system class loader,
     * and finally defines it from the bytes read live.
     */
    @Override
    protected synchronized Class<?> loadClass(String className, boolean resolve)
    throws ClassNotFoundException{
        // check cache hit
        Class result = cache(className);
        // if no cache hit
        if(result == null){
            // try finding loaded already
            try{
                // Any class the system loader can find is returned from there and is never cached
                // here. Failures are logged and fall through to the live read.
                result = super.findSystemClass(className);
                // DEBUG errors
                if(verbose){
                    // Warns when this loader's own class, or a subclass of it, is asked for.
                    if(className.equals(getClass().getName())){
                        Console.warn(this, "inner loop");
                    }
                    if(result.getSuperclass() != null
                            && result.getSuperclass().getName().equals(getClass().getName())){
                        Console.warn(this, "inner loop");
                    }
                }
                return result;
            }
            catch(Exception e){
                Console.warn(this, e);
            }
        }
        // load bytes live
        byte[] classData = live(className);
        // create actual class from byte array
        result = defineClass(className, classData, 0 , classData.length);
        // error
        if(result == null){
            throw new ClassFormatError();
        }
        // link class for use
        if(resolve)
            resolveClass(result);
        // register as loaded class.
        classes.put(className, result);
        return result;
    }
    
    /**
     * In verbose mode a warning is logged when this loader loads itself or a
     * subclass of itself.
     */
    public void setVerbose(boolean debugMode){
        this.verbose = debugMode;
    }

    /**
     * Whether <i>inner loop</i> warnings are logged.
     */
    public boolean isVerbose(){
        return verbose;
    }
    
    /**
     * Each call builds a fresh loader, so nothing cached is shared between calls. The class needs
     * an accessible no-argument constructor.
     */
    public static Object load(String className) 
    throws IllegalAccessException, InstantiationException, ClassNotFoundException{
        AppLoader app = new AppLoader();
        return app.loadClass(className).newInstance();
    }

    public static void launch(String className, String[] classArgs) 
    throws Exception{
        launch(className, classArgs, "main");
    }
    
    public static void launch(String className, String[] classArgs, String mainMethod) 
    throws IllegalAccessException, NoSuchMethodException, InstantiationException, 
    ClassNotFoundException, InvocationTargetException{
        launch(new AppLoader(), className, classArgs, mainMethod);
    }

    public static void launch(AppLoader app, String className, String[] classArgs) 
    throws IllegalAccessException, NoSuchMethodException, InstantiationException, 
    ClassNotFoundException, InvocationTargetException{
        launch(app, className, classArgs, "main");
    }

    /**
     * The entry method is looked up among the class's own declared methods with a single String[]
     * parameter and invoked on a new instance. It must be accessible, and it may be static or an
     * instance method.
     */
    public static void launch(AppLoader app, String className, String[] classArgs, String mainMethod) 
    throws IllegalAccessException, NoSuchMethodException, InstantiationException, 
    ClassNotFoundException, InvocationTargetException{
        Object appObject;
        appObject = app.loadClass(className).newInstance();
        Method main;
        main = appObject.getClass().getDeclaredMethod(mainMethod, new Class[]{String[].class});
        main.invoke(appObject, new Object[]{classArgs});
    }
    
    public static void main(String[] args) throws Exception{
        String className = "com.zendelix.ds.AppLoader";
        
        className = "com.zendelix.ds.layout.Layout";
        
        // The launches run one after another, each in its own loader. The second starts only when
        // the first method returns.
        launch(className, new String[]{"examples/screenshot.jfc"});
        launch(className, new String[]{"examples/darkstar.jfc"});
       
       
    }
}
