/*
 * Edits the action-mappings section of struts-config.xml, keying each action element by its path
 * and scope attributes. addAction loads the document, removes any action with the same path and
 * scope through removeAction, then appends a new action with its type and three forward children
 * named succeed, inventory and fail before saving. removeAction writes a ".bak" copy before
 * removing a match and saves the main file after. The static fields give the element and attribute
 * names for new entries, while findNode reads the "path" and "scope" attribute names directly.
 */
package com.beldevio.mithra.utilities.xml;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.mthObject;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class strutsConfigUtility extends mthObject{
    final static String configFile= "$/struts-config.xml";
    public static String rootTag = "action-mappings";
    static String actionTag = "action";
    static String actionAtt_pathTag = "path";
    static String actionAtt_scopeTag = "scope";
    static String actionAtt_typeTag = "type";
    static String forwardTag = "forward";
    static String forwardAtt_nameTag = "name";
    static String forwardAtt_pathTag = "path";

	/**
	 * Search key for findNode; both path and scope must match, ignoring case.
	 */
	public static class srutsConfig{
		String path = "";
		String scope = "";
		public srutsConfig(String path, String scope){
			this.path = path;
			this.scope = scope;
		}
	}
	
    /**
     * addAction 新增一個單元
     * @param path 
     * @param type
     * @param scope
     * @param succFordPath
     * @param inveFordPath
     * @param failFordPath
     * @return boolean
     */
    public static boolean addAction(String path, String type, String scope,
        String succFordPath, String inveFordPath, String failFordPath){
        boolean modiFlag = false;
        try{
            Document pSetDocu = xmlUtility.getModiXMLDocu(jspInitInformation.procFileName(configFile)
            , jspInitInformation.getLocalRootDir());
            Node am = getMainRoot(pSetDocu);
            // A missing or childless action-mappings element returns false with no file written.
            if(null==am){
                return false;
            }//end of if
			// Replacing an existing action saves the file here and again below.
			removeAction(pSetDocu,am,path,scope);
            org.w3c.dom.Element ne = pSetDocu.createElement(actionTag);
            org.w3c.dom.Element succ_ne = pSetDocu.createElement(forwardTag);
            org.w3c.dom.Element inve_ne = pSetDocu.createElement(forwardTag);
            org.w3c.dom.Element fail_ne = pSetDocu.createElement(forwardTag);
           
            // Forward names are fixed; only their target paths come from the arguments.
            succ_ne.setAttribute(forwardAtt_nameTag, "succeed");
            succ_ne.setAttribute(forwardAtt_pathTag, succFordPath);

            inve_ne.setAttribute(forwardAtt_nameTag, "inventory");
            inve_ne.setAttribute(forwardAtt_pathTag, inveFordPath);

            fail_ne.setAttribute(forwardAtt_nameTag, "fail");
            fail_ne.setAttribute(forwardAtt_pathTag, failFordPath);
			ne.appendChild(succ_ne);
            ne.appendChild(inve_ne);
            ne.appendChild(fail_ne);
            ne.setAttribute(actionAtt_pathTag,path);
            ne.setAttribute(actionAtt_typeTag,type);
            ne.setAttribute(actionAtt_scopeTag,scope);
            am.appendChild(ne);
            xmlUtility.outputXML(pSetDocu
                    , jspInitInformation.procFileName(configFile), jspInitInformation.getLocalRootDir());
            modiFlag = true;
        }catch(Exception exp){
            exp.printStackTrace();
            com.beldevio.mithra.system.mthSysMsg.addExceptionNotifyMessage(exp);
        }catch(Throwable exp){
            exp.printStackTrace();
        }//end of try-catch
        return (modiFlag);
    }
    
	public static Node findNode(NodeList nlist, srutsConfig sc){
		Node rnode = null;
		// There is no break, so when several actions match the last one wins: two actions with
		// path "/a" and scope "request" return the second.
		for( int i = 0; i < nlist.getLength(); i++ ) {	
			Node node = nlist.item(i);
            NamedNodeMap nnm = node.getAttributes();
            // Nodes without attributes, such as text nodes, and actions missing path or scope
            // throw here and are skipped.
            try{
                String fpath = nnm.getNamedItem("path").getNodeValue();
                String fscope = nnm.getNamedItem("scope").getNodeValue();
                if(true == fpath.equalsIgnoreCase(sc.path) &&
                    true == fscope.equalsIgnoreCase(sc.scope)){
                    rnode = node;
                }//end if
            }catch(Exception exp){
            }//end try-catch
		}
		return rnode;
	}
	
	/**
     * 取得此設定檔的主要rootTag
     * @return(Node) 主要根節點
     * @param (Document)pSetDocu doc物件
     */
    public static Node getMainRoot(Document pSetDocu){
        Node am = pSetDocu.getElementsByTagName(rootTag).item(0);
        if(null!=am&&false != am.hasChildNodes()){
            return am;
        }else{
            return null;
        }//end if-else
    }
    
	public static boolean removeAction(Document pSetDocu
    ,Node am, String path, String scope){
        boolean modiFlag = false;
        try{
            NodeList nl = am.getChildNodes();
            Node node = findNode(nl,new srutsConfig(path,scope));
            if(null!=node){
                // The backup is written before removal, so the ".bak" file still holds the removed
                // action.
                xmlUtility.outputXML(pSetDocu
                        , jspInitInformation.procFileName(configFile+".bak"), jspInitInformation.getLocalRootDir());
                am.removeChild(node);
                xmlUtility.outputXML(pSetDocu
                        , jspInitInformation.procFileName(configFile), jspInitInformation.getLocalRootDir());
                modiFlag = true;
            }
        }catch(Exception exp){
            exp.printStackTrace();
            com.beldevio.mithra.system.mthSysMsg.addExceptionNotifyMessage(exp);
        }catch(Throwable exp){
            exp.printStackTrace();
        }//end of try-catch
        return (modiFlag);
    }
	
	public static boolean removeAction(String path, String scope)
	throws Exception{
		Document pSetDocu = xmlUtility.getModiXMLDocu(jspInitInformation.procFileName(configFile)
        , jspInitInformation.getLocalRootDir());
		Node am = getMainRoot(pSetDocu);
        // Loading errors reach the caller; an absent or empty root returns false.
        if(null!=am&&false != am.hasChildNodes()){
			return (removeAction(pSetDocu,am,path,scope));
        }else{
            return false;
        }//end if-else
    }	
}
