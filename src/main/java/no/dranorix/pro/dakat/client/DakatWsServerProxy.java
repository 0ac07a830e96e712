/*
 * Builds the server and object manager for the SOAP path: createServer instantiates a server class
 * named by the start parameter, and createObjectManager wires a DakatObjectManagerProxy to it and
 * logs in.
 */
package no.dranorix.pro.dakat.client;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.omr.proxy.WsServerProxy;
import no.dranorix.omr.ui.GenUiManager;

public class DakatWsServerProxy extends WsServerProxy {

	protected IGenWebService createServer(String serverUrlString) {
		// A value without "//", such as a fully qualified class name, is loaded by reflection
		// through its no-argument constructor; a URL with a scheme contains "//" and takes the
		// other branch. Load or construction errors open an error dialog and yield null.
		if (serverUrlString.indexOf("//")<0) {
//			Server parameter inneholder ikke teksten "//" og kan dermed tolkes som klassenavn
			try {
				Class<?> serverClass=Class.forName(serverUrlString);
			    return (IGenWebService)serverClass.newInstance();
			} catch (ClassNotFoundException e) {
				GenUiManager.get().dialogError("Error in DakatServerProxy.createServer",e.toString());
				return null;
			}catch (IllegalAccessException eAccess){
				GenUiManager.get().dialogError("Error in DakatServerProxy.createServer",eAccess.toString());
				return null;
			}catch (InstantiationException eInstantiation){
				GenUiManager.get().dialogError("Error in DakatServerProxy.createServer",eInstantiation.toString());
				return null;
			}
		}else{
			//TODO: Må fullføre inntegningen av webservice her
			return null;
		}//if serverUrlSTring inneholder "//"
	}

	public IGenObjectManager createObjectManager(String factoryClassname) {
		try {
			IGenObjectManager dmf=new DakatObjectManagerProxy(server, clientId, factoryClassname);
			dmf.loginCreateObjects();
			dmf.refreshObjectData();
			return dmf;
		} catch (GenException e) {
			GenUiManager.get().showException(this.getClass().getName()+".createObjectManager",e);
			return null;
		}
	}
}
