package com.bridetro.games.shsim.client;

/**
 * Entry point that creates a game client and hands it the process's working directory.
 */
public class SHSimStarter{
    
    public SHSimStarter() {
    }

    public void popup(){
        SHSimClient test=new SHSimClient();
        test.setStub(new LauncherStub());
        test.setDir(System.getProperty("user.dir"));
    }
    
    
    
     public static void main(String[] args) {
        SHSimStarter sh=new SHSimStarter();
        sh.popup();
    }
    
    
    
}
